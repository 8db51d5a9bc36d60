// Stand-in for FML's @SideOnly annotation.
package cpw.mods.fml.relauncher;

/**
 * Nothing is stripped here; FML removes such members on the other side.
 */
public @interface SideOnly {
    Side value();
}
