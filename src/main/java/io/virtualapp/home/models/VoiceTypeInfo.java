/*
 * Holds one set of voice parameters and lets it travel between components inside an Android
 * Parcel. The shorter constructors all lead into the ten-argument one. When they are not given,
 * duration defaults to 50, gain to 25, speed to 3 and quality to 1, while tone or rate is 0 and
 * the description is empty. writeToParcel and the Parcel constructor must handle fields in the
 * same order. Mode and volume are never written, so a copy rebuilt from a Parcel always has mode 1
 * and volume 1.0.
 */
package io.virtualapp.home.models;

import android.os.Parcel;
import android.os.Parcelable;

public class VoiceTypeInfo implements Parcelable {

  /**
   * Android calls this to rebuild objects from a Parcel. createFromParcel hands the parcel to the
   * protected constructor, and newArray returns a VoiceTypeInfo array of the requested size.
   */
  public static final Creator<VoiceTypeInfo> CREATOR = new Creator() {
    private VoiceTypeInfo create(Parcel parcel) {
      return new VoiceTypeInfo(parcel);
    }

    private VoiceTypeInfo[] createArray(int size) {
      return new VoiceTypeInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
      return new VoiceTypeInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
      return new VoiceTypeInfo[size];
    }
  };
  private int voiceType;
  public int pitch;
  public int gain;
  public int duration;
  public int rate;
  public int tone;
  public int speed;
  public int quality;
  public String name;
  /**
   * Lives only in memory and is changed only through the private setter. It is not parceled, so it
   * resets to 1.0 on the receiving side.
   */
  private float volume;
  public String description;
  public int mode;

  public VoiceTypeInfo(int voiceType, String name, int pitch, int rate) {
    this(voiceType, name, pitch, rate, 50, 25, 3, 1);
  }

  public VoiceTypeInfo(int voiceType, String name, int pitch, int rate, int duration, int gain, int speed, int quality) {
    this(voiceType, name, pitch, rate, 0, duration, gain, speed, quality, "");
  }

  /**
   * The defaults are set first and then overwritten by the arguments, so only mode (1) and volume
   * (1.0) keep them. A null name or description passed in stays null.
   */
  public VoiceTypeInfo(int voiceType, String name, int pitch, int rate, int tone, int duration, int gain, int speed, int quality, String description) {
    this.name = "";
    this.description = "";
    this.mode = 1;
    this.volume = 1.0F;
    this.voiceType = voiceType;
    this.name = name;
    this.pitch = pitch;
    this.rate = rate;
    this.tone = tone;
    this.duration = duration;
    this.gain = gain;
    this.speed = speed;
    this.quality = quality;
    this.description = description;
  }

  public VoiceTypeInfo(int voiceType, String name, int pitch, int tone, String description) {
    this(voiceType, name, pitch, 0, tone, 50, 25, 3, 1, description);
  }

  /**
   * Reads in the same order writeToParcel writes: voiceType, name, pitch, gain, duration, rate,
   * tone, speed, quality, description. If one side is reordered and the other is not, every later
   * field gets the wrong value.
   */
  protected VoiceTypeInfo(Parcel parcel) {
    this.name = "";
    this.description = "";
    this.mode = 1;
    this.volume = 1.0F;
    this.voiceType = parcel.readInt();
    this.name = parcel.readString();
    this.pitch = parcel.readInt();
    this.gain = parcel.readInt();
    this.duration = parcel.readInt();
    this.rate = parcel.readInt();
    this.tone = parcel.readInt();
    this.speed = parcel.readInt();
    this.quality = parcel.readInt();
    this.description = parcel.readString();
  }

  private int getMode() {
    return this.mode;
  }

  private void setVolume(float volume) {
    this.volume = volume;
  }

  private int getVoiceType() {
    return this.voiceType;
  }

  private int getPitch() {
    return this.pitch;
  }

  private void setRate(int rate) {
    this.rate = rate;
  }

  private int getRate() {
    return this.rate;
  }

  private void setGain(int gain) {
    this.gain = gain;
  }

  private void setDuration(int duration) {
    this.duration = duration;
  }

  private void setVoiceType(int voiceType) {
    this.voiceType = voiceType;
  }

  private void setTone(int tone) {
    this.tone = tone;
  }

  /**
   * Every constructor starts mode at 1, and this is the only method here that changes it.
   */
  private void resetMode() {
    this.mode = 0;
  }

  private String getName() {
    return this.name;
  }

  private void setPitch(int pitch) {
    this.pitch = pitch;
  }

  private int getSpeed() {
    return this.speed;
  }

  private int getQuality() {
    return this.quality;
  }

  private int getDuration() {
    return this.duration;
  }

  private void setSpeed(int speed) {
    this.speed = speed;
  }

  private int getGain() {
    return this.gain;
  }

  private void setQuality(int quality) {
    this.quality = quality;
  }

  private String getDescription() {
    return this.description;
  }

  private void setName(String name) {
    this.name = name;
  }

  private void setDescription(String description) {
    this.description = description;
  }

  private int getTone() {
    return this.tone;
  }

  private float getVolume() {
    return this.volume;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(this.voiceType);
    parcel.writeString(this.name);
    parcel.writeInt(this.pitch);
    parcel.writeInt(this.gain);
    parcel.writeInt(this.duration);
    parcel.writeInt(this.rate);
    parcel.writeInt(this.tone);
    parcel.writeInt(this.speed);
    parcel.writeInt(this.quality);
    parcel.writeString(this.description);
  }

  /**
   * Numeric fields stay 0, name and description are empty, mode is 1 and volume is 1.0.
   */
  public VoiceTypeInfo() {
    this.name = "";
    this.description = "";
    this.mode = 1;
    this.volume = 1.0F;
  }
}
