package com.elnotra.module.vpm.token;

import java.util.Locale;

public class SignedToken {
	public String appId;
	public String login;
	public static final String TOKEN_FORMAT = "app=%s;login=%s;ts=%d;sig=%s";

	public SignedToken(String id, String loginId){
		appId = id;
		login = loginId;
	}
	
	public String getAppId(){
		return appId;	
	}
	
	public String buildToken(long validityWindowTimeInmiliseconds){
		String sigFormatted = TokenSigner.signMessage(appId, login, validityWindowTimeInmiliseconds);
		return String.format(Locale.ROOT,TOKEN_FORMAT, appId, login, validityWindowTimeInmiliseconds, sigFormatted);		
	}

	public String getLogin(){
		return login;
	}

	public String buildCurrentToken(){
		return buildToken(System.currentTimeMillis() + ClockConfig.validityMs);
	}
}
