package cz.tallevio.s7plchmilogo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Napoveda: shows how to set up the PLC, the IO rows and the graphic panel (R.string.help_text).
 */
public class HELP extends AppCompatActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}
