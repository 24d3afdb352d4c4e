/*
 * Holds the single xml resource identifier, file_paths, as an int constant.
 */
package meltavik.best.libfacestickercamera;

public final class R$xml
{
    private R$xml()
    {
    }

    public static final int file_paths = 2131951617;
}
