package unnamed;

/** The base of IntParser; it declares no members. */
public abstract class IntParserBase {
}
