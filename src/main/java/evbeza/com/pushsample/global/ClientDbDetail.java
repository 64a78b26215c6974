/*
 * Holds app-wide settings as static fields with no instance state, and builds a price formatter
 * whose fraction digits come from the shared DecimalPlace value.
 */
package evbeza.com.pushsample.global;

import java.text.NumberFormat;
import java.util.Locale;

public class ClientDbDetail {
	public static String Client_URL;
	public static String Server_Name;
	public static String DataBase_Name;
	public static String DataBase_Type;
	public static String User_Name;
	public static String Password;
	public static String Email;
	public static String CustomeID;
	public static String Splash_Image;

	public static String TAG_CustomerName;
	public static String TAG_AppHeader;
	public static String TAG_AppFooter;
	public static String CE_PriceChecker;
	public static String Company_Logo;
	public static String Table_Name;
	public static String Customer_Code;
	public static String Customer_Name;
	public static String Product_Code;
	public static String Product_Name;
	public static String Product_Description;
	public static String Product_Price;

	public static int DecimalPlace;
	public static boolean show=false;

	public static String Facebook,Instagram,Twitter,Provider_Name,F1,Table_NamePro;
	public static String TAG_VersionName="",Customer_Pruchase,Query_Type="SELECT" ;

	/**
	 * Builds a new formatter on each call, so later changes to DecimalPlace take effect; the
	 * English locale fixes the dot separator and grouping is off, so with DecimalPlace 2 the value
	 * 1234.5 prints as "1234.50".
	 */
	public static NumberFormat myNumberFormatPrice()
	{
		NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);
		formatter.setMaximumFractionDigits(DecimalPlace);
		formatter.setMinimumFractionDigits(DecimalPlace);
		formatter.setGroupingUsed(false);
		return formatter;
	}
}
