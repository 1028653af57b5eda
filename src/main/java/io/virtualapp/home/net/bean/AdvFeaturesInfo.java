/*
 * Plain data holder for one advanced feature entry: its id, display name, drawable icon, open
 * flag, expiry time, a never-expires flag and an autoFee value. It has only getters and setters,
 * with no checks.
 */
package io.virtualapp.home.net.bean;

import android.support.annotation.DrawableRes;

public class AdvFeaturesInfo {
  private int autoFee;
  private long expireTime;
  private int functionId;
  /**
   * Must be a drawable resource id. The annotation on the field and on the setter lets lint check
   * this.
   */
  @DrawableRes
  private int iconId;
  private boolean isForever;
  private boolean isOpen;
  private String name;

  public int getAutoFee() {
    return autoFee;
  }

  public long getExpireTime() {
    return expireTime;
  }

  public int getFunctionId() {
    return functionId;
  }

  public int getIconId() {
    return iconId;
  }

  public String getName() {
    return name;
  }

  public boolean isForever() {
    return isForever;
  }

  public boolean isOpen() {
    return isOpen;
  }

  public void setAutoFee(int autoFee) {
    this.autoFee = autoFee;
  }

  public void setExpireTime(long expireTime) {
    this.expireTime = expireTime;
  }

  public void setForever(boolean forever) {
    isForever = forever;
  }

  public void setFunctionId(int functionId) {
    this.functionId = functionId;
  }

  public void setIconId(@DrawableRes int iconId) {
    this.iconId = iconId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOpen(boolean open) {
    isOpen = open;
  }
}
