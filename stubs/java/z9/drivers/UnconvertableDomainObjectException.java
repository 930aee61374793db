// Stand-in for the Z9 platform class UnconvertableDomainObjectException.
package z9.drivers;

public class UnconvertableDomainObjectException extends Exception {
    public UnconvertableDomainObjectException(String message) {
        super(message);
    }
}
