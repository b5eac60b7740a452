/*
 * Holds no data, so an instance conveys meaning only through its type.
 */
package watch.richface.androidwear.novus.event;

public class OnPremiumSetEvent {
    public OnPremiumSetEvent() {
    }
}
