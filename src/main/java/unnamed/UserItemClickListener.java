/*
 * On click, closes this row's swipe layout. It then asks the user list activity, reached through
 * the adapter's callback, to confirm removing this follower by id and name.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.UserListActivity;

// 列表项点击：先收起 swipeLayout，再交给 Activity 处理该用户
public final class UserItemClickListener implements View.OnClickListener
{
    public final DiscoverUserAdapter holder;
    public final UserViewHolder presenter;
    public final long userId;
    public final String userName;

    public UserItemClickListener(final DiscoverUserAdapter holder, final UserViewHolder presenter, final long userId, final String userName)
    {
        this.holder = holder;
        this.presenter = presenter;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public final void onClick(final View view)
    {
        // The swipe layout closes before confirmRemoveFollower is called, so the row is put back
        // first.
        presenter.swipeLayout.close();
        UserListActivity activity = holder.callback.activity;
        activity.confirmRemoveFollower(userId, userName);
    }
}
