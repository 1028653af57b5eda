/*
 * Serializable data holder for one basic feature: id, type, title, brief, cover and icon strings,
 * a list of introduction lines, two tutorials, a package name to open, and an extra-function value
 * with a drawable for it. Because it is Serializable it can be put into a Bundle or Intent extra
 * whole. The list is serializable only if the list object stored in it is.
 */
package io.virtualapp.home.net.bean;

import android.support.annotation.DrawableRes;

import java.io.Serializable;
import java.util.List;

public class BasicFeaturesInfo implements Serializable {
  /**
   * Value 1. No code here compares it with type or extraFun.
   */
  public static final int ORIGIN_FUN = 1;
  private String brief;
  private String cover;
  private int extraFun;
  @DrawableRes
  private int extraFunSrc;
  private String icon;
  private int id;
  /**
   * The setter keeps the caller's list itself, so later changes to that list show through
   * getIntroduce.
   */
  private List<String> introduce;
  private String openPackageName;
  private String title;
  private String tutorial;
  private String tutorial2;
  private int type;

  public String getBrief() {
    return brief;
  }

  public String getCover() {
    return cover;
  }

  public int getExtraFun() {
    return extraFun;
  }

  public int getExtraFunSrc() {
    return extraFunSrc;
  }

  public String getIcon() {
    return icon;
  }

  public int getId() {
    return id;
  }

  public List<String> getIntroduce() {
    return introduce;
  }

  public String getOpenPackageName() {
    return openPackageName;
  }

  public String getTitle() {
    return title;
  }

  public String getTutorial() {
    return tutorial;
  }

  public String getTutorial2() {
    return tutorial2;
  }

  public int getType() {
    return type;
  }

  public void setBrief(String brief) {
    this.brief = brief;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setExtraFun(int extraFun) {
    this.extraFun = extraFun;
  }

  public void setExtraFunSrc(@DrawableRes int extraFunSrc) {
    this.extraFunSrc = extraFunSrc;
  }

  public void setIcon(String icon) {
    this.icon = icon;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIntroduce(List<String> introduce) {
    this.introduce = introduce;
  }

  public void setOpenPackageName(String openPackageName) {
    this.openPackageName = openPackageName;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTutorial(String tutorial) {
    this.tutorial = tutorial;
  }

  public void setTutorial2(String tutorial2) {
    this.tutorial2 = tutorial2;
  }

  public void setType(int type) {
    this.type = type;
  }
}
