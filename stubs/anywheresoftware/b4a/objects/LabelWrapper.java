// Stand-in for the B4A runtime: LabelWrapper, the designer's label type.
package anywheresoftware.b4a.objects;

/**
 * Empty here; B4A's LabelWrapper wraps a TextView.
 */
public class LabelWrapper {
}
