/*
 * Runs raw 16-bit PCM through an optional chain of resampling, block-wise noise suppression, a
 * second resampling to the configured output rate, and a stereo-to-mono mix, returning the result
 * as a new byte array. A single lazily created instance holds the native suppressor and resamplers
 * plus a carry buffer, so bytes that do not fill a suppression block in one processAudio call are
 * prepended to the next call's input. setAnsLevel decides whether suppression runs at all and
 * pushes its strength to the suppressor.
 */
package audio;

import cg.AudioConstants;
import com.google.android.gms.internal.measurement.LegacyApi;
import com.solvifen.swiss.jni.noisesuppression.NoiseSuppression;
import com.solvifen.swiss.jni.resample.Resample;
import com.solvifen.swiss.provide.enums.ANSLevel;

/**
 * Applies noise suppression, resampling and stereo-to-mono mixing to PCM audio.
 */
public final class AudioProcessor {

	/**
	 * Set by getInstance on first use and returned on every later call.
	 */
	public static AudioProcessor instance = null;
	/**
	 * Noise suppression was enabled
	 */
	public boolean noiseSuppressionEnabled;

	/**
	 * Output sampling rate
	 */
	public int sampleRate;
	/**
	 * Output channel configuration
	 */
	public int channels;
	/**
	 * Noise suppression level last applied
	 */
	public int currentLevel;

	/**
	 * Effect level the audio engine set last (AudioEngine.setEffectLevel)
	 */
	public int effectLevel;

	/**
	 * Noise suppression mode
	 */
	public int ansMode;
	/**
	 * noise suppressor
	 */
	public NoiseSuppression audioNS;

	/**
	 * Built by init with (44100, 48000); used both before suppression and for output rates other
	 * than AudioConstants.SAMPLE_RATE.
	 */
	public Resample resampleUp;
	public Resample resampleDown;
	/**
	 * Leftover bytes that did not fill a whole noise suppression block
	 */
	public byte[] pendingBytes;
	/**
	 * Number of valid bytes at the front of pendingBytes; either 0 or less than one suppression
	 * block.
	 */
	public int pendingCount;

	/**
	 * Defaults are set and init has run before the object is stored in instance, so currentLevel
	 * is -1 and the first setAnsLevel call always reaches the suppressor.
	 */
	public static AudioProcessor getInstance() {

		if (null == instance) {
			AudioProcessor processor = new AudioProcessor();
			// Default disabled noise reduction
			processor.noiseSuppressionEnabled = false;
			processor.ansMode = 4;
			processor.sampleRate = AudioConstants.SAMPLE_RATE;
			processor.channels = AudioConstants.CHANNELS;
			processor.currentLevel = -1;

			processor.init();
			instance = processor;
		}

		return instance;
	}

	public final void init() {
		// Guarded by audioNS so repeated calls keep the existing native objects and carry buffer.
		if (this.audioNS == null) {
			audioNS = new NoiseSuppression();
			ansMode = 4;
			resampleUp = new Resample(44100, 48000);
			resampleDown = new Resample(48000, 44100);
			audioNS.initialize(ansMode);
			// Sized to one block because a leftover is always shorter than a block.
			pendingBytes = new byte[audioNS.getBlockSize()];
			pendingCount = 0;
		}
	}

	/**
	 * Audio  treatment
	 *
	 * @param wLangId sample rate of the input data
	 * @param arrEnv  PCM raw data
	 *
	 * @return  processed PCM data
	 */
	public final byte[] processAudio(int wLangId, final byte[] arrEnv) {

		// Null or empty input is returned as is, skipping every stage.
		if (null == arrEnv || arrEnv.length <= 0) return arrEnv;

		int sty;

		byte[] src;
		src = arrEnv;
		sty = wLangId;

		// sty tracks the rate of src as it moves through the stages; it only changes when this
		// step resamples.
		if (sty == AudioConstants.SAMPLE_RATE) {
			if (noiseSuppressionEnabled || this.sampleRate != AudioConstants.SAMPLE_RATE) {
				// Need 48000HZ raw data for noise reduction
				src = resampleUp.process(arrEnv, arrEnv.length);
				sty = 48000;
			}
		}

		byte[] result = null;

		if (audioNS != null && noiseSuppressionEnabled) {
			// Noise processing in whole blocks; the remainder is kept for the next call
			int size = audioNS.getBlockSize();
			// Worked example with a block size of 320, 50 pending bytes and 700 new bytes: result
			// holds (750 / 320) * 320 = 640 bytes; the first block is 50 pending plus src[0..270),
			// the second src[270..590), and the 110 bytes from 590 go to pendingBytes.
			if (src.length + pendingCount >= size) {

				result = new byte[((src.length + pendingCount) / size) * size];
				int resultcount = 0;

				byte[] mfsrc = new byte[size];
				byte[] mfresult = null;
				int start = 0;

				do {
					if (pendingCount > 0) {
						System.arraycopy(pendingBytes, 0, mfsrc, 0, pendingCount);
						// Fills the rest of the first block from the start of src, so start must
						// then skip those bytes.
						System.arraycopy(src, 0, mfsrc, pendingCount, size - pendingCount);
						start = size - pendingCount;
						pendingCount = 0;
					} else {
						System.arraycopy(src, start, mfsrc, 0, size);
						start = start + size;
					}

					// Noise processing
					mfresult = audioNS.process(mfsrc, size);
					System.arraycopy(mfresult, 0, result, resultcount, size);
					resultcount += size;
				} while ((src.length - start) >= size);

				if (start < src.length) {
					pendingCount = src.length - start;
					System.arraycopy(src, start, pendingBytes, 0, pendingCount);
				}
				src = result;
			}
		}

		// If output sampleRate equals AudioConstants.SAMPLE_RATE the data goes through
		// resampleDown, otherwise through resampleUp; when suppression produced result, src
		// already equals it.
		if (sty != this.sampleRate) {
			if (this.sampleRate == AudioConstants.SAMPLE_RATE) {
				if (resampleDown != null) {
					src = resampleDown.process(result != null ? result : src, result != null ? result.length : src.length);
				}
			}
			if (this.sampleRate != AudioConstants.SAMPLE_RATE) {
				if (resampleUp != null) {
					src = resampleUp.process(result != null ? result : src, result != null ? result.length : src.length);
				}
			}
		}

		// Mix stereo down to mono
		if (this.channels != AudioConstants.CHANNELS) {
			byte[] mixed = null;
			if (src != null) {
				// Split interleaved 16-bit stereo into one column per channel
				byte[][] columns;
				if (src.length == 0) {
					columns = null;
				} else {
					int length = src.length;
					// Trailing bytes that do not make a whole 4-byte frame (left low, left high,
					// right low, right high) are dropped.
					int remainder = length % 4;
					if (remainder != 0) {
						length -= remainder;
					}
					columns = new byte[2][length / 2];
					int left = 0;
					for (int pos = 0; pos < length; pos += 4) {
						columns[0][left++] = src[pos];
						columns[0][left++] = src[pos + 1];
					}
					int right = 0;
					for (int pos = 0; pos < length; pos += 4) {
						columns[1][right++] = src[pos + 2];
						columns[1][right++] = src[pos + 3];
					}
				}

				// Each sample becomes (50*L + 50*R) / 50 = L + R, clamped to 16 bits: L = 1000, R
				// = -300 gives 700, while 20000 and 20000 give 32767.
				float[] weights = {50.0F, 50.0F};
				// An empty src leaves columns null, so mixed stays null and the method returns
				// null.
				if (columns != null && columns.length != 0) {
					int length = columns[0].length;
					byte[] out = new byte[length];
					boolean sameLength = true;
					for (int column = 0; column < columns.length; column++) {
						if (columns[column].length != length) {
							LegacyApi.logDebug("column of the road of audio + " + column + " is diffrent.");
							sameLength = false;
							break;
						}
					}
					if (sameLength) {
						int columnCount = columns.length;
						int sampleCount = length / 2;
						short[][] samples = new short[columnCount][sampleCount];
						short[] mixedSamples = new short[sampleCount];
						for (int index = 0; index < sampleCount; index++) {
							int sum = 0;
							float maxWeight = 0.0F;
							for (int column = 0; column < columnCount; column++) {
								byte[] data = columns[column];
								int pos = index * 2;
								// Little-endian: low byte first, high byte shifted up 8 and sign
								// restored by the short cast.
								short sample = samples[column][index] = (short) (data[pos] & 0xff | (data[pos + 1] & 0xff) << 8);
								float weight = weights[column];
								sum = (int) (sample * weight + sum);
								if (weight > maxWeight) {
									maxWeight = weight;
								}
							}
							int pos = index * 2;
							if (maxWeight != 0.0F) {
								int value = (int) (sum / maxWeight);
								if (value > 32767) {
									value = 32767;
								}
								if (value < -32768) {
									value = -32768;
								}
								short sample = (short) value;
								mixedSamples[index] = sample;
								out[pos] = (byte) (sample & 0xff);
								// Written back low byte first, so out is half the length of the
								// stereo input.
								out[pos + 1] = (byte) ((sample & 0xff00) >> 8);
							} else {
								mixedSamples[index] = 0;
								out[pos + 1] = out[pos] = (byte) 0;
							}
						}
						mixed = out;
					}
				}
			}
			src = mixed;
		}

		return src;
	}

	/**
	 * Only in ansMode 4 does the level change anything; otherwise newLevel stays 0 and the enabled
	 * flag is left as it was.
	 */
	public final void setAnsLevel(ANSLevel level) {
		int newLevel = 0;

		if (ansMode == 4) {
			noiseSuppressionEnabled = true;
			switch (level) {
				case OFF:
					newLevel = 0;
					noiseSuppressionEnabled = false;
					break;
				case LOW:
					newLevel = 0;
					break;
				case MEDIUM:
					newLevel = 1;
					break;
				case HIGHT:
					newLevel = 2;
					break;
				default:
					break;
			}
		}

		// OFF and LOW both map to 0, so switching between them only toggles the flag; MEDIUM sends
		// 1 / 10f = 0.1f to the suppressor.
		if (currentLevel != newLevel) {
			audioNS.setParameter(newLevel / 10f);
			currentLevel = newLevel;
		}
	}
}
