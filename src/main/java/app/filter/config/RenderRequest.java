/*
 * Pairs one EffectParams with a delay in milliseconds, 1000 by default.
 */
package app.filter.config;

public class RenderRequest {
    public EffectParams effect;
    public int delayMs = 1000;
}
