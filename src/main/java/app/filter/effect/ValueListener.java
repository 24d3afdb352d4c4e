/*
 * Declares one callback, onValueChange, that hands an implementer a float.
 */
package app.filter.effect;

public interface ValueListener {
    public void onValueChange(float value);
}
