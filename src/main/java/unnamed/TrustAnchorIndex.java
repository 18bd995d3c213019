/*
 * Finds the trusted certificate that issued a given certificate by invoking a reflected method on
 * an X509TrustManager and unwrapping the TrustAnchor it returns. Two instances are equal when both
 * the trust manager and the method are equal, and hashCode combines the same two fields.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.TrustRootIndex;

public final class TrustAnchorIndex implements TrustRootIndex {
   public final X509TrustManager trustManager;
   public final Method findByIssuerAndSignatureMethod;

   public TrustAnchorIndex(X509TrustManager trustManager, Method findByIssuerAndSignatureMethod) {
      this.trustManager = trustManager;
      this.findByIssuerAndSignatureMethod = findByIssuerAndSignatureMethod;
   }

   @Override
   public X509Certificate findByIssuerAndSignature(X509Certificate certificate) {
      try {
         // The certificate is the only argument, and the result is cast to TrustAnchor before its
         // trusted certificate is returned.
         Object anchor = this.findByIssuerAndSignatureMethod.invoke(this.trustManager, certificate);
         return ((TrustAnchor)anchor).getTrustedCert();
      } catch (IllegalAccessException e) {
         // A method that cannot be accessed becomes an AssertionError, not a checked exception.
         throw new AssertionError("unable to get issues and signature", e);
      } catch (InvocationTargetException e) {
         // Any exception thrown inside the invoked method is treated as no matching issuer, so the
         // result is null.
         return null;
      }
   }

   @Override
   public boolean equals(Object other) {
      if (this != other) {
         if (other instanceof TrustAnchorIndex) {
            TrustAnchorIndex index = (TrustAnchorIndex)other;
            if (this.trustManager.equals(index.trustManager) && this.findByIssuerAndSignatureMethod.equals(index.findByIssuerAndSignatureMethod)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Combines the same two fields that equals compares. For example, hashes 7 and 5 give 7 * 31
      // + 5 = 222.
      return this.trustManager.hashCode() * 31 + this.findByIssuerAndSignatureMethod.hashCode();
   }

   @Override
   public String toString() {
      return "CustomTrustRootIndex(trustManager=" + this.trustManager + ", findByIssuerAndSignatureMethod=" + this.findByIssuerAndSignatureMethod + ')';
   }
}
