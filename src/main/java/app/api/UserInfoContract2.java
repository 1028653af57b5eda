/*
 * Declares the user-info pair. The presenter handles saving, refreshing, nickname and avatar
 * edits, status checks and their loaded results, and logout, and returns the avatar URL and
 * nickname. The view shows the check status, errors and user detail, returns its current
 * UserDetail, refreshes, sets up its action bar, shows a first loading state and is told when
 * logout succeeds.
 */
package app.api;

import io.virtualapp.home.net.bean.CheckStatusInfo;
import io.virtualapp.home.net.bean.UserDetail;

// 用户信息契约：定义用户信息界面与操作
public final class UserInfoContract2 {
    // 用户信息操作接口
    public interface UserInfoPresenter extends Callback {
        void onSaveInfo(); // 保存用户信息

        void onRefresh(); // 刷新用户信息

        String getAvatarUrl(); // 获取头像 URL

        String getNickname(); // 获取昵称

        void onEditNickname(); // 编辑昵称

        void onEditAvatar(); // 编辑头像

        void onCheckStatus(); // 检查用户状态

        void onLogout(); // 注销

        void onCheckStatusLoaded(CheckStatusInfo info); // 加载检查状态

    }

    // 用户信息界面接口
    public interface UserInfoView extends ActivityHost<UserInfoPresenter> {
        void showCheckStatus(CheckStatusInfo info); // 展示检查状态

        void showError(String error); // 展示错误

        UserDetail getUserDetail(); // 获取账户管理器

        void initActionBar();

        void showUserDetail(UserDetail userDetail); // 展示用户详情

        void refresh();

        void showFirstLoading();

        void onLogoutSuccess(); // 注销成功回调
    }
}
