package cz.tallevio.s7plchmilogo;

import androidx.appcompat.app.AppCompatActivity;

// SKELETON - to be written
public class HMI_settings extends AppCompatActivity {
}
