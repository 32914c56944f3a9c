/*
 * Final class with no members and no behavior.
 */
package pimi.lodoo.widgetsw;

public final class EmptyHolder {
}
