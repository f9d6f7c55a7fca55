package Constants;

import Util.CL_Path;

import java.awt.Font;

/**
 * Fonts of the dialogs and the temp folder of the archive updates.
 */
public interface CL_Constants {

	Font	FONT_ARIAL_PLAIN_13	= new Font("Arial", Font.PLAIN, 13);
	Font	FONT_ARIAL_BOLD_13	= new Font("Arial", Font.BOLD, 13);
	Font	FONT_ARIAL_BOLD_16	= new Font("Arial", Font.BOLD, 16);
	Font	FONT_ARIAL_BOLD_20	= new Font("Arial", Font.BOLD, 20);
	Font	FONT_ARIAL_BOLD_22	= new Font("Arial", Font.BOLD, 22);

	/** Temp folder in the program's folder, without a trailing separator. */
	String	PATH_TEMP			= CL_Path.getDefault() + "Temp";
}
