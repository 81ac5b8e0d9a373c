/*
 * Holds a lazily created shared instance, a constructor that wraps playlist entries and the header
 * in holder objects, byte-size formatting, and the mapping from Bluetooth device names to product
 * names.
 */
package player.setup;

import com.google.common.collect.ImmutableList;

import media.HeaderHolder;
import media.PlaylistEntry;
import media.PlaylistHeader;
import media.PlaylistSource;

import app.holder.TaggedHolder;
import app.utils.AppUtils;

import java.text.DecimalFormat;

public final class PlayerSetup
{

	public static PlayerSetup instance;
	
	public static PlayerSetup getInstance() {
		// The second check runs under the class lock, so two callers that both see null still
		// construct the instance only once between them.
		if (instance == null) {
			synchronized (PlayerSetup.class) {
				if (instance == null) {
					instance	= new PlayerSetup();
				}
			}
		}
		return instance;
	}

	
	
	/*[INITIAL]*
	 *=====================================================
	 ***********************************************************************/
	//
	public PlayerSetup(PlaylistSource source)
	{
		// 1. Init entry messages;
		ImmutableList.Builder holders	= ImmutableList.builder();
		// Builds one TaggedHolder per entry in source order, each with the fixed value 10; a
		// HeaderHolder is made only when the source has a header.
		for (int i= 0; i < source.entries.size(); i++) {
			PlaylistEntry entry	= (PlaylistEntry) source.entries.get(i);
			holders.add(new TaggedHolder(entry.mediaItem, entry.tag, entry.name, 10));
		}
		holders.build();
		//2. Init header message;
		PlaylistHeader header	= source.header;
		if (header != null)
			new HeaderHolder(header);
	}


	public PlayerSetup()
	{
	}

	

	/**
	 * 强制保留两位小数
	 * @param i 原始大小byte
	 * @return 转换后的字符串
	 */
	public static String formatSize(long i)
	{
		DecimalFormat localDecimalFormat;
		localDecimalFormat = new DecimalFormat("#.00");
		// Units step by 1024 and keep two decimals. Example: 1536 is not below 1024, so it becomes
		// 1536 / 1024.0 = 1.5, formatted as "1.50KB". A value of 512 gives "512.00B", and negative
		// sizes also take the byte branch.
		if (i == 0L)
			return "0B";
		else if (i < 1024l)
			return localDecimalFormat.format(i) + "B";
		else if (i < 1024l * 1024l)
			return localDecimalFormat.format(i / 1024.0) + "KB";
		else if (i < 1024l * 1024l * 1024l)
			return localDecimalFormat.format(i / (1024.0 * 1024.0)) + "MB";
		else
			return localDecimalFormat.format(i / (1024.0 * 1024.0 * 1024.0)) + "GB";
	}

	
	/**
	 * Product name of a Bluetooth device name, as getModelName; a device without a name has
	 * none, which gives "".
	 */
	public String getProductNameByDeviceName(String deviceName)
	{
		if (deviceName == null)
			return "";
		return getModelName(deviceName);
	}

	public static String getModelName(String s)
	{
		// The first code found in the name wins, in this order; a null name throws
		// NullPointerException here.
		if (s.contains("iSX"))
			return "iSteady X";
		if (s.contains("SX2"))
			return  "iSteady X2";
		if (s.contains("SX3"))
			return  "iSteady X3";
		if (s.contains("SV2"))
			return  "iSteady V2";
		if (s.contains("iSE"))
			return  "iSteady XE";
		if (s.contains("iSQ"))
			return  "iSteady Q";
		if (s.contains("iSM"))
			return  "iSteady Mobile Plus2";
		// Because "iM5" is checked first, a name containing "iM5S" gets this result, not the "M5S"
		// one; the result also depends on the system language.
		if (s.contains("iM5"))
		{
			if (AppUtils.isSimplifiedChinese())
				return  "iSteady M5";
			else
				return  "iSteady Mobile+";
		}
		if (s.contains("M5S"))
			return  "iSteady M5S";
		if (s.contains("iM6"))
			return  "iSteady M6";
		if (s.contains("MT2"))
			return  "iSteady MT2";
		if (s.contains("V2S"))
			return  "iSteady V2S";
		// A name with no known code gets the same result as the first check.
		return  "iSteady X";
	}
	

}
