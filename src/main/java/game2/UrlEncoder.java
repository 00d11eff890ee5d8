package game2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class UrlEncoder
{
  static boolean[] safeChars;
  static String charsetName;

  UrlEncoder() {}

  static {
    Static.regClass(30);
    cinitclone();
  }

  public static void cinitclone()
  {
    charsetName = "";
    safeChars = new boolean[256];

    for (int i = 97; i <= 122; ++i) {
      safeChars[i] = true;
    }
    for (int i = 65; i <= 90; ++i) {
      safeChars[i] = true;
    }
    for (int i = 48; i <= 57; ++i) {
      safeChars[i] = true;
    }

    safeChars[32] = true;
    safeChars[45] = true;
    safeChars[95] = true;
    safeChars[46] = true;
    safeChars[42] = true;

    charsetName = System.getProperty(new String(new byte[] { 109, 105, 99, 114, 111, 101, 100, 105, 116, 105, 111, 110, 46, 101, 110, 99, 111, 100, 105, 110, 103 }));
    if ((charsetName == null) || 
      (charsetName.trim().length() == 0)) {
      charsetName = new String(new byte[] { 85, 84, 70, 45, 56 });
      return;
    }
  }

  public static String encode(String s, String enc) {
    boolean needToChange = false;
    StringBuffer out = new StringBuffer(s.length());
    OutputStreamWriter writer = null;
    ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
    try {
      writer = new OutputStreamWriter(buf, enc);
    }
    catch (UnsupportedEncodingException ex)
    {
      try {
        writer = new OutputStreamWriter(buf, charsetName);
      }
      catch (UnsupportedEncodingException ex2) {
      }
    }
    boolean lastSafe = false;

    for (int i = 0; i < s.length(); ++i) {
      int c = s.charAt(i);
      if ((c >= 256) || (safeChars[c] == false))
      {
        try
        {
          if (lastSafe == true) {
            writer = new OutputStreamWriter(buf, enc);
            lastSafe = false;
          }
          
          if (writer != null) {
            writer.write(c);
          }

          // a high surrogate is written together with its low surrogate
          if ((c >= 55296) && (c <= 56319) && (i + 1 < s.length())) {
            int d = s.charAt(i + 1);
            if ((d >= 56320) && (d <= 57343)) {
              writer.write(d);
              ++i;
            }
          }
          writer.flush();
        }
        catch (IOException ex3)
        {
          buf.reset();
          continue;
        }

        byte[] ba = buf.toByteArray();

        for (int j = 0; j < ba.length; ++j)
        {
          out.append('%');

          char ch = forDigit(ba[j] >> 4 & 0xF, 16);

          // hex letters are written in upper case
          if (isAlpha(ch)) {
            ch = (char)(ch - ' ');
          }

          out.append(ch);

          ch = forDigit(ba[j] & 0xF, 16);

          if (isAlpha(ch)) {
            ch = (char)(ch - ' ');
          }

          out.append(ch);
        }

        buf.reset();
        needToChange = true;
      }
      else {
        if (c == 32) {
          c = 43;
          needToChange = true;
        }
        out.append((char)c);
        lastSafe = true;
      }
    }

    return (needToChange == true) ? out.toString() : s;
  }

  static boolean isAlpha(char ch) {
    return ((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z'));
  }

  static char forDigit(int digit, int radix) {
    if (digit < radix && digit >= 0) {
      if (radix >= 2 && radix <= 36) {
        if (digit < 10) {
          return (char) (48 + digit);
        }
        return (char) (87 + digit);
      }
      return '\0';
    }
    return '\0';
  }

  public static void clears() {
    safeChars = null;
    charsetName = null;
  }
}
