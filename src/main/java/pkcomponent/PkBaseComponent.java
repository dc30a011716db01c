package pkcomponent;

/**
 * Base type of the PK components served through Darts.
 */
public interface PkBaseComponent {
}
