package Licence;

/**
 * STAND-IN for the licence registry, which is outside this project. It always refuses: without a
 * licence a group holds at most three backups. Nothing sets it.
 */
public class CL_RegistryUser {

	public static final boolean isLicenceOK = false;
}
