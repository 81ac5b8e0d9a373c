/*
 * Builds six static lookup tables that turn enum constants into small case numbers. Each array has
 * one slot per constant of its enum. The slot at a constant's ordinal holds that constant's
 * 1-based position in the listing below, and slots for constants that are not listed stay 0, a
 * value no entry uses, so 0 always means unmapped. All tables are filled once, during class
 * initialization. The class is abstract and has only static members, so it serves only to hold
 * these tables.
 */
package app.settings;

import com.velronor.settings.type.CameraSettingType;
import com.velronor.settings.type.GridType;
import com.velronor.settings.type.MicSettingType;
import com.velronor.settings.type.OthersSettingType;
import com.velronor.settings.type.PtzSettingType;
import com.calvetec.camera2.camera.features.AWBMode;

public abstract class SettingsSwitchMaps {
	/**
	 * This table is allocated in its field initializer, which runs before the static block because
	 * Java initializes static fields and blocks in textual order. Sizing it by
	 * AWBMode.values().length makes every ordinal a valid index.
	 */
	public static final int[] $SwitchMap$com$calvetec$camera2$camera$features$AWBMode = new int[AWBMode.values().length];
	/**
	 * The other five tables are final fields without an initializer. Each is assigned exactly once
	 * in the static block and then filled.
	 */
	public static final int[] $SwitchMap$com$velronor$settings$type$GridType;
	public static final int[] $SwitchMap$com$velronor$settings$type$OthersSettingType;
	public static final int[] $SwitchMap$com$velronor$settings$type$MicSettingType;
	public static final int[] $SwitchMap$com$velronor$settings$type$PtzSettingType;
	public static final int[] $SwitchMap$com$velronor$settings$type$CameraSettingType;
	
	static {
		// Each assignment sits in its own try. If a constant is missing from the enum at run time,
		// the resulting NoSuchFieldError skips only that entry and leaves its slot at 0, instead
		// of failing initialization of the whole class.
		try {
			// White-balance modes are numbered in this listing's order, not by ordinal.
			// WARM_FLUORESCENT reads 1 and AUTO reads 2, whatever their order inside AWBMode.
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.WARM_FLUORESCENT.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.AUTO.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.INCANDESCENT.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.FLUORESCENT.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.DAYLIGHT.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.CLOUDY_DAYLIGHT.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.TWILIGHT.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.SHADE.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {}
		try {
			// OFF is the ninth and last mapped mode. Any other AWBMode constant reads 0.
			$SwitchMap$com$calvetec$camera2$camera$features$AWBMode[AWBMode.OFF.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {}
		
		// Grid types get NONE 1, CROSSWIRE 2, CROSS 3 and GRIDLINE 4. For example, the slot at
		// GridType.CROSS.ordinal() holds 3.
		$SwitchMap$com$velronor$settings$type$GridType = new int[GridType.values().length];
		try {
			$SwitchMap$com$velronor$settings$type$GridType[GridType.NONE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$GridType[GridType.CROSSWIRE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$GridType[GridType.CROSS.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$GridType[GridType.GRIDLINE.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		
		// The six other-setting entries run from APP_VERSION at 1 to BEGINNER_TUTORIAL at 6.
		$SwitchMap$com$velronor$settings$type$OthersSettingType = new int[OthersSettingType.values().length];
		try {
			$SwitchMap$com$velronor$settings$type$OthersSettingType[OthersSettingType.APP_VERSION.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$OthersSettingType[OthersSettingType.DEVICE_NAME.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$OthersSettingType[OthersSettingType.SERIAL_NUMBER.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$OthersSettingType[OthersSettingType.FIRMWARE_VERSION.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$OthersSettingType[OthersSettingType.BLUETOOTH_VERSION.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$OthersSettingType[OthersSettingType.BEGINNER_TUTORIAL.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {}
		
		// Microphone settings are numbered 1 to 7, with USE_EXTERNAL first and USE_MIX_BGM last.
		$SwitchMap$com$velronor$settings$type$MicSettingType = new int[MicSettingType.values().length];
		try {
			$SwitchMap$com$velronor$settings$type$MicSettingType[MicSettingType.USE_EXTERNAL.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$MicSettingType[MicSettingType.USE_LOCAL.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$MicSettingType[MicSettingType.EXTERNAL_GAIN.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$MicSettingType[MicSettingType.EXTERNAL_MONITOR.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$MicSettingType[MicSettingType.EXTERNAL_MIX_LOCAL.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$MicSettingType[MicSettingType.NOISELESS_LEVEL.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$MicSettingType[MicSettingType.USE_MIX_BGM.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {}
		
		// This is the largest table, with nineteen PTZ setting types from WORKING_MODE at 1 to
		// RESTORE_AI_SETTINGS at 19.
		$SwitchMap$com$velronor$settings$type$PtzSettingType = new int[PtzSettingType.values().length];
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.WORKING_MODE.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.FOLLOW_SPEED.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.MOTOR_RESPONSE.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.ROLL_AUTO_ROTATION.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.CTR_AB_DURATION.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.CTR_LCP_ROTATION_SPEED.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.LEFT_RIGHT_JOYSTICK.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.LR_JOYSTICK_REVERSE.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.LR_JOYSTICK_SPEED.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.UD_JOYSTICK_REVERSE.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.UD_JOYSTICK_SPEED.ordinal()] = 11;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.TILT_SMALL_ADJUSTMENT.ordinal()] = 12;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.ROLL_SMALL_ADJUSTMENT.ordinal()] = 13;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.PAN_SMALL_ADJUSTMENT.ordinal()] = 14;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.GIMBAL_BEEP.ordinal()] = 15;
		} catch (NoSuchFieldError ignored) {}
		try {
			// The calibration and restore entries come next, at 16, 17 and 19, with
			// AI_MINOR_ADJUSTMENTS at 18 between them.
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.AUTO_CALIBRATION.ordinal()] = 16;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.RESTORE_SETTINGS.ordinal()] = 17;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.AI_MINOR_ADJUSTMENTS.ordinal()] = 18;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$PtzSettingType[PtzSettingType.RESTORE_AI_SETTINGS.ordinal()] = 19;
		} catch (NoSuchFieldError ignored) {}
		
		// Camera settings are numbered 1 to 15, from VIDEO_RESOLUTION to USE_LEGACY_GESTURE. For
		// example, WHITE_BALANCE reads 13.
		$SwitchMap$com$velronor$settings$type$CameraSettingType = new int[CameraSettingType.values().length];
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.VIDEO_RESOLUTION.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.PHOTO_SIZE.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.MIRROR_SELFIE.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.PHOTO_TIMER.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.GRID_TYPE.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.AUTO_CENTER_CAPTURE.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.GESTURE_TYPE.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.SPEED_ZOOM.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.SHUTTER_TONE.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.SW_COMPATIBILITY.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.PROFESS_MODE.ordinal()] = 11;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.CHOOSE_LENS.ordinal()] = 12;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.WHITE_BALANCE.ordinal()] = 13;
		} catch (NoSuchFieldError ignored) {}
		try {
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.RECORD_COMPATIBILITY.ordinal()] = 14;
		} catch (NoSuchFieldError ignored) {}
		try {
			// Numbers come from position in this listing, so a constant added to any of these
			// enums without its own line here reads 0.
			$SwitchMap$com$velronor$settings$type$CameraSettingType[CameraSettingType.USE_LEGACY_GESTURE.ordinal()] = 15;
		} catch (NoSuchFieldError ignored) {}
	}
	
}
