/*
 * Stand-in for the app's HTTP back end (not part of the app): the account side of the server that
 * BackendServer runs on this machine. State lives in memory for the life of the server object.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Accounts (phone or e-mail, password kept as a salted PBKDF2 hash), login tokens, verification
 * codes the server "sends", password-reset tokens, bound devices and account-closing requests.
 * Every method is synchronized on the store; a failed check throws {@link ApiError} with the
 * code and message the server answers with.
 */
final class AccountStore {

    /** Wrong entries after which a verification code stops working. */
    static final int CODE_ATTEMPTS = 5;
    /** How long a sent verification code stays valid. */
    static final Duration CODE_LIFETIME = Duration.ofMinutes(10);
    /** How long a password-reset token from a checked code stays valid. */
    static final Duration RESET_LIFETIME = Duration.ofMinutes(10);
    /** How long after expiry a token may still be exchanged for a new one. */
    static final Duration REFRESH_WINDOW = Duration.ofDays(30);

    private static final int HASH_ITERATIONS = 120_000;

    /** One account. phone is the bare number and phoneCode its dialing code; email is lower case. */
    static final class Account {
        final String id;
        final String phone;
        final int phoneCode;
        final String email;
        String passwordHash;
        String name;
        String introduction = "";
        int sex;
        int country;
        String avatar = "";
        final Instant created;

        Account(String id, String phone, int phoneCode, String email, Instant created) {
            this.id = id;
            this.phone = phone;
            this.phoneCode = phoneCode;
            this.email = email;
            this.created = created;
        }

        /** What the account signs in with: the e-mail address or the phone number. */
        String login() {
            return email != null ? email : phone;
        }
    }

    /** A login token. replaced is set once a refresh has issued its successor. */
    static final class Session {
        final String token;
        final String accountId;
        final Instant expires;
        boolean replaced;

        Session(String token, String accountId, Instant expires) {
            this.token = token;
            this.accountId = accountId;
            this.expires = expires;
        }
    }

    /** A verification code sent to a phone number or an e-mail address. */
    static final class Code {
        final String id;
        final String target;
        final String value;
        final Instant expires;
        boolean used;
        int wrongAttempts;

        Code(String id, String target, String value, Instant expires) {
            this.id = id;
            this.target = target;
            this.value = value;
            this.expires = expires;
        }
    }

    /** A device bound to an account by its bind code (product code and date). */
    static final class Device {
        final String number;
        String accountId;
        String mac;
        String productTypeId;
        String productName;
        Instant bound;

        Device(String number) {
            this.number = number;
        }
    }

    /** An account-closing request: prepared, then code checked (closeId set), then confirmed. */
    static final class Closing {
        final String closeVerifyId;
        final String accountId;
        String verifyId;
        String closeId;

        Closing(String closeVerifyId, String accountId) {
            this.closeVerifyId = closeVerifyId;
            this.accountId = accountId;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Clock clock;
    private Duration tokenLifetime = Duration.ofDays(7);
    private long nextAccountId = 10001;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    /** Latest code per target, for lastCodeFor. */
    private final Map<String, Code> latestCode = new HashMap<>();
    private final Map<String, String[]> resetTokens = new HashMap<>();
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final Map<String, Closing> closings = new HashMap<>();
    private final Map<String, Map<String, String>> activations = new LinkedHashMap<>();

    AccountStore(Clock clock) {
        this.clock = clock;
    }

    synchronized void setTokenLifetime(Duration lifetime) {
        this.tokenLifetime = lifetime;
    }

    // ---- verification codes ----

    /** Target key of a phone number (digits only) or an e-mail address (lower case). */
    static String target(String account) {
        if (account == null) {
            return "";
        }
        String trimmed = account.trim();
        if (trimmed.contains("@")) {
            return "mail:" + trimmed.toLowerCase(Locale.ROOT);
        }
        return "phone:" + trimmed.replaceAll("[^0-9]", "");
    }

    /** Makes a six-digit code for the target and returns its id (smsId, mailId or verifyId). */
    synchronized String sendCode(String account) {
        String key = target(account);
        if (key.equals("phone:") || key.equals("mail:")) {
            throw new ApiError(202, "account is empty");
        }
        String value = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        Code code = new Code(randomId(8), key, value, clock.instant().plus(CODE_LIFETIME));
        codes.put(code.id, code);
        latestCode.put(key, code);
        return code.id;
    }

    /** The code last sent to the phone number or e-mail address, or null. */
    synchronized String lastCodeFor(String account) {
        Code code = latestCode.get(target(account));
        return code == null ? null : code.value;
    }

    /**
     * Checks and uses up a code for the account. The id names the code when the server knows it;
     * an unknown or empty id falls back to the latest code sent to the account.
     */
    private void useCode(String account, String codeId, String value) {
        String key = target(account);
        Code code = codeId == null ? null : codes.get(codeId);
        if (code == null) {
            code = latestCode.get(key);
        }
        if (code == null || !code.target.equals(key)) {
            throw new ApiError(202, "no verification code was sent to this account");
        }
        if (code.used || code.wrongAttempts >= CODE_ATTEMPTS || clock.instant().isAfter(code.expires)) {
            throw new ApiError(202, "verification code expired, ask for a new one");
        }
        if (value == null || !constantEquals(code.value, value.trim())) {
            code.wrongAttempts++;
            throw new ApiError(202, "verification code is wrong");
        }
        code.used = true;
    }

    // ---- accounts ----

    /**
     * Creates an account. An address with "@" makes an e-mail account (no code needed, as the app
     * sends none); otherwise the phone number must come with the code sent to it.
     */
    synchronized Account register(String login, int phoneCode, String password, String smsId, String smsCode) {
        if (login == null || login.trim().isEmpty()) {
            throw new ApiError(202, "account is empty");
        }
        if (password == null || password.length() < 6) {
            throw new ApiError(202, "password must have at least 6 characters");
        }
        String trimmed = login.trim();
        boolean mail = trimmed.contains("@");
        if (findAccount(trimmed, phoneCode) != null) {
            throw new ApiError(202, "account already exists");
        }
        if (!mail) {
            useCode(trimmed, smsId, smsCode);
        }
        Account account = new Account(String.valueOf(nextAccountId++),
                mail ? null : trimmed.replaceAll("[^0-9]", ""), mail ? 0 : phoneCode,
                mail ? trimmed.toLowerCase(Locale.ROOT) : null, clock.instant());
        account.passwordHash = hashPassword(password);
        account.name = mail ? trimmed.substring(0, trimmed.indexOf('@')) : "user" + account.id;
        accounts.put(account.id, account);
        return account;
    }

    /**
     * An e-mail account under a fixed id: the authors of the community videos (videos.json), so
     * that an author can sign in and see the own page.
     */
    synchronized Account addAuthor(String id, String email, String password, String name, String introduction) {
        Account account = new Account(id, null, 0, email.toLowerCase(Locale.ROOT), clock.instant());
        account.passwordHash = hashPassword(password);
        account.name = name;
        account.introduction = introduction;
        accounts.put(account.id, account);
        return account;
    }

    /** The account signing in with this phone number (under this dialing code) or e-mail address. */
    private Account findAccount(String login, int phoneCode) {
        String key = target(login);
        Account onlyMatch = null;
        int matches = 0;
        for (Account account : accounts.values()) {
            if (!target(account.login()).equals(key)) {
                continue;
            }
            if (account.email != null || phoneCode == 0 || account.phoneCode == 0 || account.phoneCode == phoneCode) {
                onlyMatch = account;
                matches++;
            }
        }
        if (matches > 1 && phoneCode == 0) {
            throw new ApiError(202, "choose the country of the phone number");
        }
        return onlyMatch;
    }

    synchronized Session login(String login, int phoneCode, String password) {
        Account account = login == null ? null : findAccount(login.trim(), phoneCode);
        if (account == null) {
            throw new ApiError(202, "account does not exist");
        }
        if (password == null || !checkPassword(password, account.passwordHash)) {
            throw new ApiError(202, "account or password is wrong");
        }
        return newSession(account);
    }

    synchronized Session newSession(Account account) {
        Session session = new Session(randomId(24), account.id, clock.instant().plus(tokenLifetime));
        sessions.put(session.token, session);
        return session;
    }

    /** The account whose live token this is; an unknown, replaced or expired token answers 1003. */
    synchronized Account authenticate(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.replaced || clock.instant().isAfter(session.expires)) {
            throw new ApiError(1003, "token is invalid, log in again");
        }
        Account account = accounts.get(session.accountId);
        if (account == null) {
            throw new ApiError(1003, "account no longer exists");
        }
        return account;
    }

    /**
     * Exchanges a token of the user for a new one. The old token may have expired (within the
     * refresh window) but must not have been exchanged already; it stops working.
     */
    synchronized Session refresh(String userId, String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.replaced || !session.accountId.equals(userId)
                || clock.instant().isAfter(session.expires.plus(REFRESH_WINDOW))) {
            throw new ApiError(1003, "token cannot be refreshed, log in again");
        }
        Account account = accounts.get(session.accountId);
        if (account == null) {
            throw new ApiError(1003, "account no longer exists");
        }
        session.replaced = true;
        return newSession(account);
    }

    synchronized Account account(String id) {
        return accounts.get(id);
    }

    /** Checks the code sent to the account and returns a token that allows one password reset. */
    synchronized String checkResetCode(String login, int phoneCode, String codeId, String value) {
        Account account = login == null ? null : findAccount(login.trim(), phoneCode);
        if (account == null) {
            throw new ApiError(202, "account does not exist");
        }
        useCode(login, codeId, value);
        String resetToken = randomId(16);
        resetTokens.put(resetToken, new String[]{account.id, clock.instant().plus(RESET_LIFETIME).toString()});
        return resetToken;
    }

    /** Sets a new password with a reset token; every login token of the account stops working. */
    synchronized Account resetPassword(String login, int phoneCode, String resetToken, String newPassword) {
        String[] entry = resetToken == null ? null : resetTokens.remove(resetToken);
        if (entry == null || clock.instant().isAfter(Instant.parse(entry[1]))) {
            throw new ApiError(202, "reset token is invalid, ask for a new code");
        }
        Account account = accounts.get(entry[0]);
        Account named = login == null ? null : findAccount(login.trim(), phoneCode);
        if (account == null || named != account) {
            throw new ApiError(202, "reset token belongs to another account");
        }
        if (newPassword == null || newPassword.length() < 6) {
            throw new ApiError(202, "password must have at least 6 characters");
        }
        account.passwordHash = hashPassword(newPassword);
        sessions.values().removeIf(s -> s.accountId.equals(account.id));
        return account;
    }

    synchronized void updateProfile(Account account, String name, String introduction, Integer sex, Integer country,
                                    String avatar) {
        if (name != null) {
            if (name.trim().isEmpty()) {
                throw new ApiError(202, "name is empty");
            }
            account.name = name.trim();
        }
        if (introduction != null) {
            account.introduction = introduction;
        }
        if (sex != null) {
            account.sex = sex;
        }
        if (country != null) {
            account.country = country;
        }
        if (avatar != null && !avatar.isEmpty()) {
            account.avatar = avatar;
        }
    }

    // ---- devices ----

    synchronized List<Device> devicesOf(Account account) {
        List<Device> out = new ArrayList<>();
        for (Device device : devices.values()) {
            if (account.id.equals(device.accountId)) {
                out.add(device);
            }
        }
        return out;
    }

    /** Binds the device to the account; a device bound to another account is refused. */
    synchronized Device bind(Account account, String number, String mac, String productTypeId, String productName) {
        if (number == null || number.trim().isEmpty()) {
            throw new ApiError(202, "device number is empty");
        }
        Device device = devices.computeIfAbsent(number.trim(), Device::new);
        if (device.accountId != null && !device.accountId.equals(account.id)) {
            throw new ApiError(202, "device is bound to another account");
        }
        device.accountId = account.id;
        device.mac = mac == null ? "" : mac;
        device.productTypeId = productTypeId;
        device.productName = productName;
        device.bound = clock.instant();
        return device;
    }

    /** Records an activation report of a device (serial, place); the account may be null. */
    synchronized Map<String, String> recordActivation(String number, String latitude, String longitude,
                                                      String address, Account account) {
        if (number == null || number.trim().isEmpty()) {
            throw new ApiError(202, "device number is empty");
        }
        Map<String, String> report = new LinkedHashMap<>();
        report.put("number", number.trim());
        report.put("latitude", latitude == null ? "" : latitude);
        report.put("longitude", longitude == null ? "" : longitude);
        report.put("address", address == null ? "" : address);
        report.put("userId", account == null ? "" : account.id);
        report.put("activatedAt", clock.instant().toString());
        activations.put(number.trim(), report);
        return report;
    }

    // ---- closing an account ----

    synchronized Closing openClosing(Account account) {
        Closing closing = new Closing(randomId(8), account.id);
        closings.put(closing.closeVerifyId, closing);
        return closing;
    }

    /** Sends the code of a closing request to the account's phone or e-mail; returns the code id. */
    synchronized String sendClosingCode(Account account, String closeVerifyId) {
        Closing closing = closeVerifyId == null ? null : closings.get(closeVerifyId);
        if (closing == null || !closing.accountId.equals(account.id)) {
            throw new ApiError(202, "no such close request");
        }
        closing.verifyId = sendCode(account.login());
        return closing.verifyId;
    }

    synchronized String checkClosingCode(Account account, String closeVerifyId, String verifyId, String value) {
        Closing closing = closeVerifyId == null ? null : closings.get(closeVerifyId);
        if (closing == null || !closing.accountId.equals(account.id)) {
            throw new ApiError(202, "no such close request");
        }
        if (closing.verifyId == null || (verifyId != null && !verifyId.isEmpty() && !verifyId.equals(closing.verifyId))) {
            throw new ApiError(202, "ask for the verification code first");
        }
        useCode(account.login(), closing.verifyId, value);
        closing.closeId = randomId(8);
        return closing.closeId;
    }

    /** Deletes the account of a checked closing request, with its tokens and device bindings. */
    synchronized void confirmClosing(Account account, String closeId) {
        Closing match = null;
        for (Closing closing : closings.values()) {
            if (closeId != null && closeId.equals(closing.closeId)) {
                match = closing;
            }
        }
        if (match == null || !match.accountId.equals(account.id)) {
            throw new ApiError(202, "no such close request");
        }
        accounts.remove(account.id);
        sessions.values().removeIf(s -> s.accountId.equals(account.id));
        for (Iterator<Device> it = devices.values().iterator(); it.hasNext(); ) {
            if (account.id.equals(it.next().accountId)) {
                it.remove();
            }
        }
        closings.values().removeIf(c -> c.accountId.equals(account.id));
    }

    // ---- helpers ----

    String randomId(int bytes) {
        byte[] buffer = new byte[bytes];
        random.nextBytes(buffer);
        StringBuilder sb = new StringBuilder(bytes * 2);
        for (byte b : buffer) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private String hashPassword(String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return HASH_ITERATIONS + "$" + java.util.Base64.getEncoder().encodeToString(salt) + "$"
                + java.util.Base64.getEncoder().encodeToString(pbkdf2(password, salt, HASH_ITERATIONS));
    }

    private static boolean checkPassword(String password, String stored) {
        String[] parts = stored.split("\\$");
        byte[] salt = java.util.Base64.getDecoder().decode(parts[1]);
        byte[] expected = java.util.Base64.getDecoder().decode(parts[2]);
        return MessageDigest.isEqual(expected, pbkdf2(password, salt, Integer.parseInt(parts[0])));
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean constantEquals(String a, String b) {
        return MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }
}
