// Stand-in for the Z9 platform class SkipDomainObjectException.
package z9.drivers;

public class SkipDomainObjectException extends Exception {
    public SkipDomainObjectException(String message) {
        super(message);
    }
}
