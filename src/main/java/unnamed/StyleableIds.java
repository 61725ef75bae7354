/*
 * Holds fixed int arrays, built once at class load and shared by every reader, for code that looks
 * values up by their position within each array.
 */
package unnamed;

public abstract class StyleableIds {
    public static final int[] ColorStateAttrs;
    public static final int[] ConstraintAttrs;
    public static final int[] ChipAttrs;
    public static final int[] MaterialAttrs;
    public static final int[] TextAttrs;
    public static final int[] ViewAttrs;
    public static final int[] BackgroundAttrs;
    public static final int[] ActionAttrs;
    public static final int[] ProgressAttrs;
    public static final int[] ButtonAttrs;
    public static final int[] ExtraAttrs;

    static {
        // Every array lists its values in ascending order. Code that indexes into an array by
        // position depends on that order and length staying as they are.
        ColorStateAttrs = new int[]{16843247, 16843248, 16843249, 2130968707, 2130968907, 2130968908};
        ConstraintAttrs = new int[]{16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968700, 2130968701, 2130968702, 2130968706, 2130968820, 2130968838};
        ChipAttrs = new int[]{2130968960};
        // MaterialAttrs is TextAttrs with one more value appended, and that value is the single
        // one ChipAttrs holds.
        MaterialAttrs = new int[]{16842930, 16843256, 2130968734, 2130968735, 2130968960};
        TextAttrs = new int[]{16842930, 16843256, 2130968734, 2130968735};
        ViewAttrs = new int[]{16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968619, 2130968621, 2130968697, 2130968698, 2130968732, 2130968733, 2130968759, 2130968766, 2130968767, 2130968778, 2130968780, 2130968784, 2130968823, 2130968833, 2130968870, 2130968874, 2130968881, 2130968906, 2130968940, 2130968963};
        BackgroundAttrs = new int[]{16843239, 2130968776, 2130968824};
        ActionAttrs = new int[]{16843039, 16843040, 2130968811, 2130968812};
        ProgressAttrs = new int[]{16842994, 16843062, 2130968614, 2130968815, 2130968867, 2130968877, 2130968959};
        // ButtonAttrs and ExtraAttrs hold identical values in identical order, and both contain
        // every value of ColorStateAttrs.
        ButtonAttrs = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130968707, 2130968907, 2130968908, 2130968915, 2130968916};
        ExtraAttrs = new int[]{16843247, 16843248, 16843249, 16843627, 16843628, 2130968707, 2130968907, 2130968908, 2130968915, 2130968916};
    }
}
