package unnamed;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintAttribute;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Reads a CustomAttribute tag into the constraint's custom attributes, by the constraint layout
 * library's parser.
 */
public final class CustomAttributeParser {
    private CustomAttributeParser() {
    }

    public static void parse(Context context, XmlPullParser parser, HashMap<String, ConstraintAttribute> customAttributes) {
        ConstraintAttribute.parse(context, parser, customAttributes);
    }
}
