// Stand-in for SmartRefreshLayout 1.x's RefreshFooter (not served): a refresh component shown below the content.
package app.api;

public interface RefreshFooter extends RefreshComponent {
}
