package unnamed;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

import okhttp3.internal.tls.TrustRootIndex;

/**
 * Indexes certificates by subject so that the certificate which signed a given
 * certificate can be looked up by its issuer name.
 */
public final class CertIssuerIndex implements TrustRootIndex {
    /**
     * Keys are certificate subjects, which findByIssuerAndSignature matches against a child's issuer name. Each
     * set drops duplicate certificates and keeps insertion order.
     */
    public final LinkedHashMap<X500Principal, Set<X509Certificate>> certsByIssuer = new LinkedHashMap<>();

    public CertIssuerIndex(X509Certificate... certs) {
        for (X509Certificate cert : certs) appendCert(cert);
    }

    private void appendCert(X509Certificate issuer) {
        X500Principal key = issuer.getSubjectX500Principal();
        Set<X509Certificate> issued = certsByIssuer.get(key);
        if (issued == null) {
            issued = new LinkedHashSet<>();
            certsByIssuer.put(key, issued);
        }
        issued.add(issuer);
    }

    @Override
    public final X509Certificate findByIssuerAndSignature(X509Certificate subject) {
        X500Principal key = subject.getIssuerX500Principal();
        Iterable<X509Certificate> cands = certsByIssuer.get(key);
        if (cands != null) {
            // Several certificates can share a subject. The first whose key verifies the signature
            // is returned, a failed check moves on to the next, and null means none matched.
            for (X509Certificate i : cands) {
                Certificate candidate = i;
                try {
                    subject.verify(candidate.getPublicKey());
                    return i;
                } catch (Exception ignore) {
                }
            }
        }
        return null;
    }

    @Override
    public final boolean equals(Object o) {
        // Two indexes are equal when they hold the same subject-to-certificates map.
        return o == this || (o instanceof CertIssuerIndex && ((CertIssuerIndex) o).certsByIssuer.equals(certsByIssuer));
    }

    @Override
    public final int hashCode() {
        return certsByIssuer.hashCode();
    }
}
