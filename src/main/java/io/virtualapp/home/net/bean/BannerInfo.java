/*
 * Plain data holder for one banner: id, title, cover, link, type, QQ group fields, an integer
 * action and a nested ActionType giving the action's link, package name, title and type. Every
 * member is a private field with a plain getter and setter and no validation.
 */
package io.virtualapp.home.net.bean;

public class BannerInfo {
  private int action;
  /**
   * Set separately from the integer action field, and nothing keeps the two consistent.
   */
  private ActionType actionValue;
  private String cover;
  private int id;
  private String link;
  private String qqgroup;
  private String qqgroupkey;
  private String title;
  private int type;

  public int getAction() {
    return action;
  }

  public ActionType getActionValue() {
    return actionValue;
  }

  public String getCover() {
    return cover;
  }

  public int getId() {
    return id;
  }

  public String getLink() {
    return link;
  }

  public String getQqgroup() {
    return qqgroup;
  }

  public String getQqgroupkey() {
    return qqgroupkey;
  }

  public String getTitle() {
    return title;
  }

  public int getType() {
    return type;
  }

  public void setAction(int action) {
    this.action = action;
  }

  public void setActionValue(ActionType actionValue) {
    this.actionValue = actionValue;
  }

  public void setCover(String cover) {
    this.cover = cover;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLink(String link) {
    this.link = link;
  }

  public void setQqgroup(String qqgroup) {
    this.qqgroup = qqgroup;
  }

  public void setQqgroupkey(String qqgroupkey) {
    this.qqgroupkey = qqgroupkey;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * This is an inner, non-static class, so each ActionType needs an enclosing BannerInfo. Code
   * outside the class creates one as banner.new ActionType().
   */
  public class ActionType {
    private String link;
    private String packageName;
    private String title;
    private int type;

    public String getLink() {
      return link;
    }

    public String getPackageName() {
      return packageName;
    }

    public String getTitle() {
      return title;
    }

    public int getType() {
      return type;
    }

    public void setLink(String link) {
      this.link = link;
    }

    public void setPackageName(String packageName) {
      this.packageName = packageName;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setType(int type) {
      this.type = type;
    }
  }
}
