package unnamed;

import net.runelite.rs.api.RSUsername;

public class Username implements Comparable, RSUsername {
    public static Archive nameCache;
    String normalized;
    String raw;

    public String getNormalized() {
        return this.normalized;
    }

    public Username(String raw) {
        this.raw = raw;
        this.normalized = validate(raw, LoginType.typeFive, -973864298, (byte) 70);
    }

    public Username(String raw, LoginType loginType) {
        this.raw = raw;
        this.normalized = validate(raw, loginType, 1633050435, (byte) 71);
    }

    private static String validate(String name, LoginType loginType, int alphanumericFlag, byte mapFlag) {
        if (null == name) {
            return null;
        } else {
            // Trim spaces, non-breaking spaces, underscores and hyphens from both ends
            int firstNonWhitespace = 0;
            int lastNonWhitespace = name.length();
            while (firstNonWhitespace < lastNonWhitespace) {
                char c = name.charAt(firstNonWhitespace);
                if ('\u00a0' == c || ' ' == c || c == '_' || '-' == c) {
                    firstNonWhitespace++;
                } else {
                    break;
                }
            }
            while (lastNonWhitespace > firstNonWhitespace) {
                char c = name.charAt(lastNonWhitespace - 1);
                if ('\u00a0' == c || ' ' == c || '_' == c || '-' == c) {
                    lastNonWhitespace--;
                } else {
                    break;
                }
            }
            int trimmedLength = lastNonWhitespace - firstNonWhitespace;
            if (trimmedLength <= 0) {
                return null;
            }

            int maxLength;
            if (null == loginType) {
                maxLength = 12;
            } else {
                switch (loginType.id * 472013381) {
                    case 7:
                        maxLength = 20;
                        break;
                    default:
                        maxLength = 12;
                }
            }
            if (trimmedLength > maxLength) {
                return null;
            }

            StringBuilder normalized = new StringBuilder(trimmedLength);
            for (int i = firstNonWhitespace; i < lastNonWhitespace; ++i) {
                char c = name.charAt(i);
                boolean allowed = false;
                if (Character.isISOControl(c)) {
                    allowed = false;
                } else if (ColorPalette.isAlphanumeric(c, alphanumericFlag)) {
                    allowed = true;
                } else {
                    char[] allowedChars = UsernameChars.allowedChars;
                    for (int j = 0; j < allowedChars.length; ++j) {
                        if (c == allowedChars[j]) {
                            allowed = true;
                            break;
                        }
                    }
                    if (!allowed) {
                        char[] extraChars = UsernameChars.extraChars;
                        for (int j = 0; j < extraChars.length; ++j) {
                            if (c == extraChars[j]) {
                                allowed = true;
                                break;
                            }
                        }
                    }
                }
                if (allowed) {
                    c = CharMapper.mapChar(c, mapFlag);
                    if ('\u0000' != c) {
                        normalized.append(c);
                    }
                }
            }
            if (normalized.length() == 0) {
                return null;
            }
            return normalized.toString();
        }
    }


    public String getRawName(int flag) {
        try {
            return raw;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qo.c(").append(')').toString());
        }
    }

    @Override
    public String toString() {
        try {
            return getRawName(2060656858);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qo.toString(").append(')').toString());
        }
    }

    public int compareObject(Object obj) {
        return compareNormalized((Username) obj, 869642700);
    }

    @Override
    public boolean equals(Object other) {
        try {
            if (other instanceof Username) {
                Username username = (Username) other;
                if (normalized == null) {
                    return null == username.normalized;
                } else {
                    if (username.normalized == null) {
                        return false;
                    } else {
                        if (this.hashCode() != username.hashCode()) {
                            return false;
                        } else {
                            return this.normalized.equals(username.normalized);
                        }
                    }
                }
            } else {
                return false;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qo.equals(").append(')').toString());
        }
    }

    @Override
    public int hashCode() {
        try {
            return null == normalized ? 0 : this.normalized.hashCode();
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qo.hashCode(").append(')').toString());
        }
    }

    public String getRawDisplay() {
        return getRawName(-806701251);
    }

    public int compareNormalized(Username other, int flag) {
        try {
            if (normalized == null) {
                if (flag == -1929908401) {
                    throw new IllegalStateException();
                } else {
                    if (null == other.normalized) {
                        if (flag == -1929908401) {
                            throw new IllegalStateException();
                        } else {
                            return 0;
                        }
                    } else {
                        return 1;
                    }
                }
            } else if (other.normalized == null) {
                if (flag == -1929908401) {
                    throw new IllegalStateException();
                } else {
                    return -1;
                }
            } else {
                return this.normalized.compareTo(other.normalized);
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qo.k(").append(')').toString());
        }
    }

    @Override
    public int compareTo(Object obj) {
        try {
            return compareNormalized((Username) obj, -502687717);
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qo.compareTo(").append(')').toString());
        }
    }

    public boolean isSameName(Object obj) {
        if (obj instanceof Username) {
            Username username = (Username) obj;

            if (this.normalized == null) {
                return null == username.normalized;
            } else if (username.normalized == null) {
                return false;
            } else if (this.hashCode() != username.hashCode()) {
                return false;
            } else {
                if (this.normalized.equals(username.normalized)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public boolean matchesName(Object obj) {
        if (obj instanceof Username) {
            Username username = (Username) obj;

            if (this.normalized == null) {
                return null == username.normalized;
            } else if (username.normalized == null) {
                return false;
            } else if (this.hashCode() != username.hashCode()) {
                return false;
            } else {
                if (this.normalized.equals(username.normalized)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public boolean equalsName(Object obj) {
        if (obj instanceof Username) {
            Username username = (Username) obj;

            if (this.normalized == null) {
                return null == username.normalized;
            } else if (username.normalized == null) {
                return false;
            } else if (this.hashCode() != username.hashCode()) {
                return false;
            } else {
                if (this.normalized.equals(username.normalized)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public int normalizedHash() {
        if (this.normalized == null) {
            return 0;
        } else {
            return this.normalized.hashCode();
        }
    }

    public int nameHashCode() {
        if (this.normalized == null) {
            return 0;
        } else {
            return this.normalized.hashCode();
        }
    }

    public String getRawValue() {
        return getRawName(-346062472);
    }

    public boolean hasNormalizedChecked(int expected) {
        try {
            boolean present;
            if (null != normalized) {
                if (expected >= -651440243) {
                    throw new IllegalStateException();
                }
                present = true;
            } else {
                present = false;
            }
            return present;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qo.f(").append(')').toString());
        }
    }

    public String getNormalizedName() {
        return normalized;
    }

    public String getRawText() {
        return raw;
    }

    public String getRawContent() {
        return raw;
    }

    public boolean hasNormalized() {
        return null != normalized;
    }

    public String getNormalizedChecked(int flag) {
        try {
            return normalized;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, new StringBuilder().append("qo.p(").append(')').toString());
        }
    }

    public String getNormalizedValue() {
        return normalized;
    }

    public boolean isValid() {
        return null != normalized;
    }

    public boolean isPresent() {
        return null != normalized;
    }

    public int compareWith(Username other) {
        if (normalized == null) {
            if (null == other.normalized) {
                return 0;
            } else {
                return 1;
            }
        } else if (other.normalized == null) {
            return -1;
        } else {
            return this.normalized.compareTo(other.normalized);
        }
    }

    @Override
    public String getName() {
        return getRawName(2060656858);
    }
}
