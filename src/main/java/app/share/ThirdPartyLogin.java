/*
 * The outer class only groups the listener and profile types and cannot be instantiated.
 * ShareHelper.login builds a UserProfile from the SDK's answer map and passes it to
 * onLoginSuccess. Error and cancel carry only the platform, plus the throwable for an error.
 */
package app.share;

import java.util.Map;

/**
 * Sign-in with a third-party platform: the {@link Listener} that hears its outcome and the
 * {@link UserProfile} it yields.
 */
public final class ThirdPartyLogin {

    private ThirdPartyLogin() {
    }

    public interface Listener {

        void onLoginSuccess(SharePlatform platform, UserProfile data);

        void onLoginError(SharePlatform platform, Throwable t);

        void onLoginCancel(SharePlatform platform);
    }

    /** The signed-in user's profile as the platform reports it. */
    public static final class UserProfile {
        private final String openid;
        private final String unionid;
        private final String accesstoken;
        private final String name;
        private final String avatar;
        private final int sex;

        /**
         * The constructor is package-private, so profiles are built only in this package. Every
         * field is final once read from the map.
         */
        UserProfile(Map<String, String> data) {
            openid = value(data, "openid");
            unionid = value(data, "unionid");
            // The map key is accessToken in camel case, while the field and getter use
            // accesstoken.
            accesstoken = value(data, "accessToken");
            name = value(data, "name");
            avatar = value(data, "iconurl");
            int gender;
            try {
                // Example: "1" gives 1. A missing gender becomes "", which fails to parse and
                // gives 0, as does any non-numeric text.
                gender = Integer.parseInt(value(data, "gender"));
            } catch (NumberFormatException e) {
                gender = 0;
            }
            sex = gender;
        }

        private static String value(Map<String, String> data, String key) {
            String value = data.get(key);
            // Null map values become "", so the string getters never return null.
            return value == null ? "" : value;
        }

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public String getAccesstoken() {
            return accesstoken;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }
    }
}
