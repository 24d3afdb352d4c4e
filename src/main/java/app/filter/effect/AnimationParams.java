package app.filter.effect;

/**
 * Holder of an editor's animation settings; it carries none yet.
 */
public class AnimationParams {
}
