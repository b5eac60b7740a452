package watch.richface.androidwear.novus.event;

// OnWeatherChangeEvent is send on weather changes
public class OnWeatherChangeEvent {
    /**
     * Event with no payload; only its arrival signals new weather.
     */
    public OnWeatherChangeEvent() {
    }
}
