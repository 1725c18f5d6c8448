/*
 * Loads the stored screen mode and label flag into the radio group and checkbox, then writes each
 * change back through databaze as it happens. Picking an image starts the gallery picker with
 * request 1; onActivityResult copies the chosen picture into a file in the app's private
 * "hmi_background" directory, named by db.getImageName(), and stores that file's Uri. Removing
 * deletes the stored image entry.
 */
package cz.tallevio.s7plchmilogo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Nastaveni grafickeho panelu: portrait or landscape, labels on or off, background image from the
 * gallery. Each change is stored at once; HMI_runtime reads them again when it resumes.
 */
public class HMI_settings extends AppCompatActivity {

	static String tag = "S7Driver";
	/**
	 * One helper shared by onCreate, the listeners and onActivityResult; each use opens and closes
	 * it around its own calls.
	 */
	databaze db = new databaze(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hmisettings);

		RadioGroup mode = (RadioGroup) findViewById(R.id.hmisettings_mode);
		CheckBox label = (CheckBox) findViewById(R.id.hmisettings_label);
		db.open();
		// "por" = na vysku, cokoli jineho = na sirku / anything else is landscape
		mode.check(db.getscreenmode().equals("por") ? R.id.hmisettings_portrait : R.id.hmisettings_landscape);
		// Only "1" checks the box, the value the label listener writes for checked.
		label.setChecked(db.getscreenlabel().equals("1"));
		db.close();

		mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				db.open();
				// Stores "por" or "lan"; onCreate reads anything other than "por" as landscape.
				db.setscreenmode(checkedId == R.id.hmisettings_portrait ? "por" : "lan");
				db.close();
			}
		});

		label.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				db.open();
				db.setscreenlabel(isChecked ? "1" : "0");
				db.close();
			}
		});

		findViewById(R.id.hmisettings_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// obrazek z galerie / picture from the gallery
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			}
		});

		findViewById(R.id.hmisettings_removeimage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				db.open();
				db.deletescreenimage();
				db.close();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick copies nothing and leaves the stored image as it was.
		if (resultCode == RESULT_OK) {
			// kopie do privatniho adresare aplikace / copy into the app's private storage
			File file = new File(getDir("hmi_background", MODE_PRIVATE), db.getImageName());
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int n;
				// Copies in 8192-byte chunks until read returns no more bytes.
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
				db.open();
				// Reached only after the copy finished without IOException, so the stored Uri
				// names a fully written file.
				db.setscreenimage(Uri.fromFile(file));
				db.close();
			} catch (IOException e) {
				// On failure no new Uri is stored and the previous background setting stays.
				Log.e(tag, "background image not saved", e);
			}
		}
	}
}
