package com.belvofen.webtv.client.api.entities.auth;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in and sign-up methods a device may use. Names are kept as sent, so methods without a
 * constant here (e.g. "QR_CODE") can still be asked for by name.
 */
public class AuthType {
    private List<String> authMethods;

    private List<String> signUpMethods;

    /**
     * Only the names that match a SignInMethod constant.
     */
    public List<AuthMethod> getAuthMethods() {
        List<AuthMethod> result = new ArrayList<>();
        for (SignInMethod method : SignInMethod.values()) {
            if (hasAuthMethod(method.name())) {
                result.add(method);
            }
        }
        return result;
    }

    public List<AuthMethod> getSignUpMethods() {
        List<AuthMethod> result = new ArrayList<>();
        for (SignUpMethod method : SignUpMethod.values()) {
            if (signUpMethods != null && signUpMethods.contains(method.name())) {
                result.add(method);
            }
        }
        return result;
    }

    public boolean hasAuthMethod(String name) {
        return authMethods != null && authMethods.contains(name);
    }
}
