package watch.richface.androidwear.novus.animation;

import android.animation.ValueAnimator;

/**
 * Animator of a component's animated part, as returned by BaseComponent.getAnimator().
 */
public class RichObjectAnimator extends ValueAnimator {
}
