/*
 * Plain holder for a location code and its Loc_Name_Eng and Loc_Name_Arb names; the constructor
 * goes through the setters, so all three fields start from its arguments.
 */
package evbeza.com.pushsample.global;

public class Location {
	private String Loc_Code,Loc_Name_Eng,Loc_Name_Arb;

	public Location(String loc_Code, String loc_Name_Eng, String loc_Name_Arb) {
		setLoc_Code(loc_Code);
		setLoc_Name_Eng(loc_Name_Eng);
		setLoc_Name_Arb(loc_Name_Arb);
	}
	
	public String getLoc_Code() {
		return Loc_Code;
	}

	public void setLoc_Code(String loc_Code) {
		Loc_Code = loc_Code;
	}

	public String getLoc_Name_Eng() {
		return Loc_Name_Eng;
	}

	public void setLoc_Name_Eng(String loc_Name_Eng) {
		Loc_Name_Eng = loc_Name_Eng;
	}

	public String getLoc_Name_Arb() {
		return Loc_Name_Arb;
	}

	public void setLoc_Name_Arb(String loc_Name_Arb) {
		Loc_Name_Arb = loc_Name_Arb;
	}
}
