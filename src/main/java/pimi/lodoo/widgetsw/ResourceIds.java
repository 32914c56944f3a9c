/*
 * Holds the shadow color and shadow radius attribute ids, in that order, as an int array.
 */
package pimi.lodoo.widgetsw;

public final class ResourceIds {
    public static final int[] attrIds = {
        R.attr.ShadowTextView_shadowColor,
        R.attr.ShadowTextView_shadowRadius
        };
}
