package Util;

import Application.Controller.CL_Controller;

import java.io.IOException;

/**
 * Switches the machine off or logs the user off after a run, with the operating system's own
 * command.
 */
public class CL_OS {

	private static final boolean WINDOWS = System.getProperty("os.name").toLowerCase().startsWith("windows");

	public static void shutdown(CL_Controller _controller) {
		run(_controller, WINDOWS ? new String[] {"shutdown", "-s", "-t", "0"} : new String[] {"shutdown", "-h", "now"});
	}

	public static void Logout(CL_Controller _controller) {
		run(_controller, WINDOWS ? new String[] {"shutdown", "-l"} : new String[] {"loginctl", "terminate-user", System.getProperty("user.name")});
	}

	private static void run(CL_Controller _controller, String[] _sCommand) {
		try {
			new ProcessBuilder(_sCommand).inheritIO().start().waitFor();
		} catch (IOException | InterruptedException e) {
			_controller.setMessageError(e.getMessage());
		}
	}
}
