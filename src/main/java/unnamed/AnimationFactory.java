/*
 * Builds 300 ms vertical slide animations measured in the view's own height: kind 1 slides from
 * one height below into place, and any other kind slides from place down one height. The factory
 * is a lazily created singleton.
 */
package unnamed;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Animaciones de los paneles: 1 sube el panel desde abajo, 2 lo baja.
 */
public class AnimationFactory {
	private static AnimationFactory instance;

	public static AnimationFactory getInstance() {
		if (instance == null) {
			instance = new AnimationFactory();
		}
		return instance;
	}

	public Animation createAnimation(int kind, Context context) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				kind == 1 ? 1 : 0, Animation.RELATIVE_TO_SELF, kind == 1 ? 0 : 1);
		animation.setDuration(300);
		return animation;
	}
}
