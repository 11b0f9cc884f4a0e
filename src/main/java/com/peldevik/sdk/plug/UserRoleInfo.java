/*
 * Holds the player's user, server and role fields as strings and carries them across an intent as
 * a Parcelable. writeToParcel and the parcel creator must keep the same field order, since the
 * fields are read back by position.
 */
package com.peldevik.sdk.plug;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The player and role the customer page is opened for; passed to SlyxServicerActivity in its intent.
 */
public class UserRoleInfo implements Parcelable {
    private final String userId;
    private final String userAccount;
    private final String nickName;
    private final String serverId;
    private final String serverName;
    private final String roleName;
    private final String roleId;
    private final String roleLevel;
    private final String vipLevel;

    /**
     * The VIP level is taken as an int and stored as its text, so 5 is kept as "5".
     */
    public UserRoleInfo(String userId, String userAccount, String nickName, String serverId, String serverName,
                        String roleName, String roleId, String roleLevel, int vipLevel) {
        this(userId, userAccount, nickName, serverId, serverName, roleName, roleId, roleLevel,
                String.valueOf(vipLevel));
    }

    /**
     * Takes every field as text; the creator uses it to rebuild an object from a parcel without
     * going back through the int.
     */
    private UserRoleInfo(String userId, String userAccount, String nickName, String serverId, String serverName,
                         String roleName, String roleId, String roleLevel, String vipLevel) {
        this.userId = userId;
        this.userAccount = userAccount;
        this.nickName = nickName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings in this order; a field added here must also be read at the same place in
        // createFromParcel, or later fields shift into the wrong slots.
        dest.writeString(userId);
        dest.writeString(userAccount);
        dest.writeString(nickName);
        dest.writeString(serverId);
        dest.writeString(serverName);
        dest.writeString(roleName);
        dest.writeString(roleId);
        dest.writeString(roleLevel);
        dest.writeString(vipLevel);
    }

    public static final Creator<UserRoleInfo> CREATOR = new Creator<UserRoleInfo>() {
        @Override
        public UserRoleInfo createFromParcel(Parcel in) {
            // Java evaluates the readString calls left to right, which matches the write order
            // above.
            return new UserRoleInfo(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserRoleInfo[] newArray(int size) {
            // Lets the framework make arrays when a list of these is unparcelled.
            return new UserRoleInfo[size];
        }
    };
}
