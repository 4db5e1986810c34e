package ci.sdigsante.libs;

/**
 * Holds no members and cannot be subclassed.
 */
public final class Validators$$ExternalSyntheticBackport0 {}
