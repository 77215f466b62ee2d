/*
 * A flat table of static, non-final String fields with no logic, so any code may replace a text at
 * run time. Several fields hold identical text yet stay separate, so changing one leaves the
 * others as they are. These are closeButton and closeLabel; confirmButton, continueLabel,
 * typeButton and warningButton; primaryButton and limitButton; cancelButton and secondaryButton;
 * and worldColumn and worldPrefix.
 */
package unnamed;

/**
 * Plain texts of the title, login and world-select screens and of a few menu labels. Each text
 * is a short wording made from its field's name and use.
 */
final class LoadingText {

	static String acceptButton = "Accept";
	static String alternateLinkText = "Other options";
	static String backButton = "Back";
	static String cancelButton = "Cancel";
	static String checkboxLineBottom = "Remember this computer";
	static String checkboxLineTop = "Do not ask for a code";
	static String closeButton = "Close";
	static String closeLabel = "Close";
	static String codePrompt = "Code:";
	static String codeTitle = "Enter your code";
	static String confirmButton = "Continue";
	static String continueLabel = "Continue";
	static String declineButton = "Decline";
	static String defaultLinkText = "Need help?";
	static String existingUserButton = "Existing user";
	static String fallback = "Use";
	/**
	 * The firstType, secondType and thirdType lines each read as one sentence split over three
	 * lines, so rewording one line affects how its whole set reads.
	 */
	static String firstTypeLine1 = "This account needs a different";
	static String firstTypeLine2 = "way of signing in.";
	static String firstTypeLine3 = "Please use that way instead.";
	static String footerLink = "More information";
	/**
	 * fullText and offlineText are short upper-case status words.
	 */
	static String fullText = "FULL";
	/**
	 * infoLine1 to infoLine4 likewise run on as one four-line message.
	 */
	static String infoLine1 = "Before you play, please read";
	static String infoLine2 = "and accept the terms of use";
	static String infoLine3 = "shown on the next page.";
	static String infoLine4 = "Accept to continue.";
	static String inputPrompt = "Enter:";
	static String leftCheckboxLabel = "Remember username";
	static String limitButton = "Ok";
	/**
	 * limitTitle, limitLine1, limitLine2 and limitButton read as one notice, as do noticeTitle
	 * with its two lines and warningTitle with its lines and button.
	 */
	static String limitLine1 = "Too many attempts were made.";
	static String limitLine2 = "Please wait a few minutes.";
	static String limitTitle = "Limit reached";
	static String loadingTitle = "Loading - please wait.";
	static String locationColumn = "Location";
	static String loginButton = "Log in";
	static String messageLine1 = "Please check your details";
	static String messageLine2 = "and try again.";
	/**
	 * Number suffixes come in a short and a long form: K and M, thousand and million.
	 */
	static String millionSuffix = "M";
	static String millionsSuffix = "million";
	static String newUserButton = "New user";
	static String noticeLine1 = "Your account was changed.";
	static String noticeLine2 = "Please log in again.";
	static String noticeTitle = "Notice";
	static String offlineText = "OFF";
	/**
	 * passwordPrompt alone ends in a space; usernamePrompt, codePrompt and inputPrompt end at the
	 * colon.
	 */
	static String passwordPrompt = "Password: ";
	static String playersColumn = "Players";
	static String primaryButton = "Ok";
	static String recoveryTitle = "Account recovery";
	static String rightCheckboxLabel = "Hide username";
	static String secondTypeLine1 = "This account is linked to";
	static String secondTypeLine2 = "another service.";
	static String secondTypeLine3 = "Please sign in through it.";
	static String secondaryButton = "Cancel";
	static String secondaryLinkText = "Forgotten password?";
	static String starBottomLabel = "Free";
	static String starTopLabel = "Members";
	static String submitButton = "Submit";
	/**
	 * switchHintActive and switchHintIdle form a pair of states for the same hint.
	 */
	static String switchHintActive = "Loading...";
	static String switchHintIdle = "Click to switch";
	static String thirdTypeLine1 = "This account cannot";
	static String thirdTypeLine2 = "sign in from here.";
	static String thirdTypeLine3 = "Please try another way.";
	static String thousandSuffix = "K";
	static String thousandsSuffix = "thousand";
	static String typeButton = "Continue";
	static String typeColumn = "Type";
	static String usernamePrompt = "User:";
	static String warningButton = "Continue";
	static String warningLine1 = "Your connection may be unsafe.";
	static String warningLine2 = "Continue only if you trust it.";
	static String warningTitle = "Warning";
	static String welcomeText = "Welcome";
	static String worldColumn = "World";
	static String worldPrefix = "World";
	static String worldSelectTitle = "Select a world";

	LoadingText() {
	}
}
