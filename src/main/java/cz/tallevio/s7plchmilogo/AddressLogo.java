package cz.tallevio.s7plchmilogo;

// SKELETON - to be written (issue 4)
public class AddressLogo {
	public AddressLogo(int iotype) { }
	public AddressLogo addressToLogo(String address) { return this; }
	public String getLogoAddress() { return ""; }
}
