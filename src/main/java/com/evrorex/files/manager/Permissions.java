/*
 * Shows and edits the Unix permission bits of one file through root shell commands. On creation
 * the activity runs stat as root on the path from its intent. It cuts the nine-letter mode string
 * out of stat's output and uses it to tick the nine boxes, fill one letter view per bit and set
 * three octal digits held in fields. The checkbox listeners are attached only after that setup,
 * and from then on they keep the digits and letter views in step with each tick. The save button
 * runs chmod as root with the digits, then reads stat again and closes only on a match; cancel
 * just closes.
 */
package com.evrorex.files.manager;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * All state lives in instance fields shared by onCreate and the anonymous listeners it creates,
 * which run later on the UI thread when the user taps.
 */
public class Permissions extends Activity {
    /**
     * Built from filePath in onCreate; chmod uses its absolute path, while both stat calls use
     * filePath exactly as received.
     */
    File file;
    Bundle extras;
    String filePath;

    /**
     * One box per permission bit; each listener below adds or removes that bit's weight from its
     * class's digit.
     */
    CheckBox readOwner, readGroup, readOthers, writeOwner, writeGroup, writeOthers, executeOwner, executeGroup, executeOthers;
    /**
     * One view per bit, each showing the bit's letter or a dash: r, rw and rwx are the owner's
     * read, write and execute places, the rwxr trio the group's, and the rwxrwxr trio the others';
     * permissionsNumbers shows the three octal digits.
     */
    TextView permissionsNumbers, r, rw, rwx, rwxr, rwxrw, rwxrwx, rwxrwxr, rwxrwxrw, rwxrwxrwx;
    Button set, cancel;

    /**
     * permisos holds the nine mode letters parsed from stat, such as "rw-r--r--".
     */
    String permisos, permisosOwner = "---", permisosGroup = "---", permisosOthers = "---";

    /**
     * One octal digit per class, 0 to 7, summing 4 for read, 2 for write and 1 for execute; "r-x"
     * gives 4+1=5. Set by the parse in onCreate, changed by the listeners, read by the save
     * handler.
     */
    int Owner = 0, Group = 0, Others = 0;

    /**
     * Starts empty so that a stat call which never runs leaves no "Access: " text, and the check
     * below then closes the screen.
     */
    String statOutput = "";

    /**
     * Drops double quotes, then wraps the path in single quotes; each inner single quote becomes
     * '\'' (close, escaped quote, reopen), so the shell reads the whole path literally as one
     * word. Example: a'b becomes 'a'\''b'.
     */
    private static String shellQuote(String path) {
        return "'" + path.replace("\"", "").replace("'", "'\\''") + "'";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permissions);

        // Null when the intent carries no extras, which skips all setup below.
        extras = getIntent().getExtras();

        set = (Button) findViewById(R.id.savePermissions);
        cancel = (Button) findViewById(R.id.cancelPermissions);

        readOwner = (CheckBox) findViewById(R.id.owner_read);
        readGroup = (CheckBox) findViewById(R.id.group_read);
        readOthers = (CheckBox) findViewById(R.id.others_read);
        writeOwner = (CheckBox) findViewById(R.id.owner_write);
        writeGroup = (CheckBox) findViewById(R.id.group_write);
        writeOthers = (CheckBox) findViewById(R.id.others_write);
        executeOwner = (CheckBox) findViewById(R.id.owner_execute);
        executeGroup = (CheckBox) findViewById(R.id.group_execute);
        executeOthers = (CheckBox) findViewById(R.id.others_execute);

        permissionsNumbers = (TextView) findViewById(R.id.permisosNumeros);
        r = (TextView) findViewById(R.id.ownerR);
        rw = (TextView) findViewById(R.id.ownerW);
        rwx = (TextView) findViewById(R.id.ownerX);
        rwxr = (TextView) findViewById(R.id.groupR);
        rwxrw = (TextView) findViewById(R.id.groupW);
        rwxrwx = (TextView) findViewById(R.id.groupX);
        rwxrwxr = (TextView) findViewById(R.id.othersR);
        rwxrwxrw = (TextView) findViewById(R.id.othersW);
        rwxrwxrwx = (TextView) findViewById(R.id.othersX);

        // Without extras no file is read and no listener is attached, so the buttons and boxes
        // change nothing.
        if (extras != null) {
            filePath = extras.getString("FilePath");
            file = new File(filePath);
            // The title shows only the last path element, with any double quotes removed.
            String fileName = file.getName().replace("\"", "");
            setTitle(fileName);

            try {
                // The array form hands "stat <quoted path>" to su as one argument after -c, so
                // su's shell, not Runtime.exec, splits and unquotes it.
                Process proc = Runtime.getRuntime().exec(
                        new String[]{"su", "-c", "stat " + shellQuote(filePath)});
                // Waits for stat to exit before its output is read.
                proc.waitFor();

                InputStream in = proc.getInputStream();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(in));

                ArrayList<String> out = new ArrayList<String>();

                String LINE;
                while ((LINE = reader.readLine()) != null) {
                    out.add(LINE);
                }

                // ArrayList.toString joins the lines with ", " inside square brackets; stripping
                // the brackets leaves one long line, e.g. [File: x, Access: (0644/-rw-r--r--)]
                // becomes File: x, Access: (0644/-rw-r--r--).
                statOutput = out.toString();
                statOutput = statOutput.replace("[", "");
                statOutput = statOutput.replace("]", "");

            } catch (Exception exc) {
                // A failed run leaves statOutput empty, which the check below catches.
                exc.printStackTrace();
            }
            // Without stat's output, from a missing su or a refused root, the screen closes.
            if (!statOutput.contains("Access: ")) {
                Toast.makeText(getApplicationContext(), "ERROR with stat " + filePath, Toast.LENGTH_LONG).show();
                finish();
                return;
            }

            // Index 1 is the text after the first "Access: ", which in stat's output is the mode
            // line, such as "(0644/-rw-r--r--)  Uid: ...".
            permisos = statOutput.split("Access: ")[1];
            // The first "/" ends the octal mode; skipping it and the file-type letter leaves nine
            // letters. In "(0644/-rw-r--r--)" the slash is at 5, so substring(7, 16) gives
            // "rw-r--r--".
            permisos = permisos.substring(permisos.indexOf("/") + 2, permisos.indexOf("/") + 11);
            // A setuid, setgid or sticky bit shows in the x place as s or t (S or T without x).
            permisos = permisos.replace('s', 'x').replace('t', 'x').replace('S', '-').replace('T', '-');

            // Each triplet is matched against seven patterns; "---" matches none, leaving the
            // boxes unchecked, the digit at 0 and the letter views as the layout set them. No
            // listener is attached yet, so these setChecked calls don't also add to the digits.
            if (permisos.substring(0, 3).equals("rwx")) {
                readOwner.setChecked(true);
                writeOwner.setChecked(true);
                executeOwner.setChecked(true);
                Owner = 7;
                r.setText("r");
                rw.setText("w");
                rwx.setText("x");
            } else if (permisos.substring(0, 3).equals("rw-")) {
                readOwner.setChecked(true);
                writeOwner.setChecked(true);
                Owner = 6;
                r.setText("r");
                rw.setText("w");
                rwx.setText("-");
            } else if (permisos.substring(0, 3).equals("-wx")) {
                writeOwner.setChecked(true);
                executeOwner.setChecked(true);
                Owner = 3;
                r.setText("-");
                rw.setText("w");
                rwx.setText("x");
            } else if (permisos.substring(0, 3).equals("r-x")) {
                readOwner.setChecked(true);
                executeOwner.setChecked(true);
                Owner = 5;
                r.setText("r");
                rw.setText("-");
                rwx.setText("x");
            } else if (permisos.substring(0, 3).equals("r--")) {
                readOwner.setChecked(true);
                Owner = 4;
                r.setText("r");
                rw.setText("-");
                rwx.setText("-");
            } else if (permisos.substring(0, 3).equals("--x")) {
                executeOwner.setChecked(true);
                Owner = 1;
                r.setText("-");
                rw.setText("-");
                rwx.setText("x");
            } else if (permisos.substring(0, 3).equals("-w-")) {
                writeOwner.setChecked(true);
                Owner = 2;
                r.setText("-");
                rw.setText("w");
                rwx.setText("-");
            }

            // Characters 3 to 5 are the group's triplet, handled like the owner's.
            if (permisos.substring(3, 6).equals("rwx")) {
                readGroup.setChecked(true);
                writeGroup.setChecked(true);
                executeGroup.setChecked(true);
                Group = 7;
                rwxr.setText("r");
                rwxrw.setText("w");
                rwxrwx.setText("x");
            } else if (permisos.substring(3, 6).equals("rw-")) {
                readGroup.setChecked(true);
                writeGroup.setChecked(true);
                Group = 6;
                rwxr.setText("r");
                rwxrw.setText("w");
                rwxrwx.setText("-");
            } else if (permisos.substring(3, 6).equals("-wx")) {
                writeGroup.setChecked(true);
                executeGroup.setChecked(true);
                Group = 3;
                rwxr.setText("-");
                rwxrw.setText("w");
                rwxrwx.setText("x");
            } else if (permisos.substring(3, 6).equals("r-x")) {
                readGroup.setChecked(true);
                executeGroup.setChecked(true);
                Group = 5;
                rwxr.setText("r");
                rwxrw.setText("-");
                rwxrwx.setText("x");
            } else if (permisos.substring(3, 6).equals("r--")) {
                readGroup.setChecked(true);
                Group = 4;
                rwxr.setText("r");
                rwxrw.setText("-");
                rwxrwx.setText("-");
            } else if (permisos.substring(3, 6).equals("--x")) {
                executeGroup.setChecked(true);
                Group = 1;
                rwxr.setText("-");
                rwxrw.setText("-");
                rwxrwx.setText("x");
            } else if (permisos.substring(3, 6).equals("-w-")) {
                writeGroup.setChecked(true);
                Group = 2;
                rwxr.setText("-");
                rwxrw.setText("w");
                rwxrwx.setText("-");
            }

            // Characters 6 to 8 are the others' triplet.
            if (permisos.substring(6, 9).equals("rwx")) {
                readOthers.setChecked(true);
                writeOthers.setChecked(true);
                executeOthers.setChecked(true);
                Others = 7;
                rwxrwxr.setText("r");
                rwxrwxrw.setText("w");
                rwxrwxrwx.setText("x");
            } else if (permisos.substring(6, 9).equals("rw-")) {
                readOthers.setChecked(true);
                writeOthers.setChecked(true);
                Others = 6;
                rwxrwxr.setText("r");
                rwxrwxrw.setText("w");
                rwxrwxrwx.setText("-");
            } else if (permisos.substring(6, 9).equals("-wx")) {
                writeOthers.setChecked(true);
                executeOthers.setChecked(true);
                Others = 3;
                rwxrwxr.setText("-");
                rwxrwxrw.setText("w");
                rwxrwxrwx.setText("x");
            } else if (permisos.substring(6, 9).equals("r-x")) {
                readOthers.setChecked(true);
                executeOthers.setChecked(true);
                Others = 5;
                rwxrwxr.setText("r");
                rwxrwxrw.setText("-");
                rwxrwxrwx.setText("x");
            } else if (permisos.substring(6, 9).equals("r--")) {
                readOthers.setChecked(true);
                Others = 4;
                rwxrwxr.setText("r");
                rwxrwxrw.setText("-");
                rwxrwxrwx.setText("-");
            } else if (permisos.substring(6, 9).equals("--x")) {
                executeOthers.setChecked(true);
                Others = 1;
                rwxrwxr.setText("-");
                rwxrwxrw.setText("-");
                rwxrwxrwx.setText("x");
            } else if (permisos.substring(6, 9).equals("-w-")) {
                writeOthers.setChecked(true);
                Others = 2;
                rwxrwxr.setText("-");
                rwxrwxrw.setText("w");
                rwxrwxrwx.setText("-");
            }

            // The leading "" makes + join text instead of adding numbers: 6, 4, 4 shows "644", not
            // 14.
            permissionsNumbers.setText("" + Owner + Group + Others);

            // Applies the current digits, then checks the result on disk before closing.
            set.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Starts a root shell and feeds it the command over standard input instead
                        // of as an argument.
                        Process process = Runtime.getRuntime().exec("su");
                        DataOutputStream DOS = new DataOutputStream(process.getOutputStream());
                        // Builds a line such as chmod 755 '/sdcard/a b'; the digits join as text
                        // the same way as in the display.
                        DOS.writeBytes("chmod " + Owner + Group + Others + " " + shellQuote(file.getAbsolutePath().toString()));
                        DOS.flush();
                        // Closing standard input ends the shell's input, so it runs the single
                        // line and exits, letting waitFor return.
                        DOS.close();
                        process.waitFor();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "ERROR with chmod " +
                                Owner + Group + Others
                                + " " + file.getAbsolutePath().toString(),
                                Toast.LENGTH_LONG).show();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "ERROR with chmod " +
                                Owner + Group + Others
                                + " " + file.getAbsolutePath().toString(),
                                Toast.LENGTH_LONG).show();
                    }

                    // Rebuilds the expected symbolic mode in stat's letter form from digits 1 to
                    // 7, e.g. 7, 5, 5 gives "rwxr-xr-x", to compare with the mode read back.
                    String chmod = "";

                    if (Owner == 1) {
                        chmod += "--x";
                    } else if (Owner == 2) {
                        chmod += "-w-";
                    } else if (Owner == 3) {
                        chmod += "-wx";
                    } else if (Owner == 4) {
                        chmod += "r--";
                    } else if (Owner == 5) {
                        chmod += "r-x";
                    } else if (Owner == 6) {
                        chmod += "rw-";
                    } else if (Owner == 7) {
                        chmod += "rwx";
                    }

                    // Same mapping for the group digit, appended after the owner's three letters.
                    if (Group == 1) {
                        chmod += "--x";
                    } else if (Group == 2) {
                        chmod += "-w-";
                    } else if (Group == 3) {
                        chmod += "-wx";
                    } else if (Group == 4) {
                        chmod += "r--";
                    } else if (Group == 5) {
                        chmod += "r-x";
                    } else if (Group == 6) {
                        chmod += "rw-";
                    } else if (Group == 7) {
                        chmod += "rwx";
                    }

                    // Same mapping for the others digit, completing the nine letters.
                    if (Others == 1) {
                        chmod += "--x";
                    } else if (Others == 2) {
                        chmod += "-w-";
                    } else if (Others == 3) {
                        chmod += "-wx";
                    } else if (Others == 4) {
                        chmod += "r--";
                    } else if (Others == 5) {
                        chmod += "r-x";
                    } else if (Others == 6) {
                        chmod += "rw-";
                    } else if (Others == 7) {
                        chmod += "rwx";
                    }

                    // Reads the mode again the same way as onCreate; statCheck stays empty if the
                    // call fails.
                    String statCheck = "";
                    try {
                        Process proc = Runtime.getRuntime().exec(
                                new String[]{"su", "-c", "stat " + shellQuote(filePath)});
                        proc.waitFor();

                        InputStream in = proc.getInputStream();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(in));

                        ArrayList<String> out = new ArrayList<String>();

                        String LINE;
                        while ((LINE = reader.readLine()) != null) {
                            out.add(LINE);
                        }

                        statCheck = out.toString();
                        statCheck = statCheck.replace("[", "");
                        statCheck = statCheck.replace("]", "");

                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }

                    // Empty when stat printed no "Access: " line, so the comparison below is
                    // skipped and the error path is taken.
                    String permi = statCheck.contains("Access: ") ? statCheck.split("Access: ")[1] : "";

                    // The activity closes only when the mode on disk equals the one requested.
                    // Otherwise, or without stat's output, it shows an error and stays open, so the
                    // user can retry.
                    if (!permi.equals("") && permi.substring(permi.indexOf("/") + 2, permi.indexOf("/") + 11)
                            .replace('s', 'x').replace('t', 'x').replace('S', '-').replace('T', '-').equals(chmod)) {
                        // Reached only when the parsed and normalized mode equals the rebuilt
                        // string.
                        Toast.makeText(getApplicationContext(), "Successfully changed permissions",
                                Toast.LENGTH_SHORT).show();
                        Permissions.this.finish();
                    } else {
                        // Shows the requested digits so the user can see which mode failed to
                        // apply.
                        Toast.makeText(getApplicationContext(), "ERROR with chmod " +
                                Owner + Group + Others, Toast.LENGTH_LONG).show();
                    }
                }
            });

            // Closes without running chmod, leaving the file's mode untouched.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Permissions.this.finish();
                }
            });

            // Ticking adds 4 to the owner digit, and unticking removes it: with the owner at 6
            // (rw-), unticking read leaves 2 (-w-). The subtraction and the refresh are skipped
            // when the digit is already 0, though the letter still changes to a dash.
            readOwner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        r.setText("r");
                        Owner += 4;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        r.setText("-");
                        if (Owner != 0) {
                            Owner -= 4;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });

            // Group read is worth 4: with the group at 1 (--x), ticking it gives 5 (r-x) and the
            // display updates at once.
            readGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rwxr.setText("r");
                        Group += 4;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        rwxr.setText("-");
                        if (Group != 0) {
                            Group -= 4;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });

            // Others' read is also worth 4, tracked in the Others digit and shown in the rwxrwxr
            // view.
            readOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rwxrwxr.setText("r");
                        Others += 4;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        rwxrwxr.setText("-");
                        if (Others != 0) {
                            Others -= 4;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });

            // Write is worth 2 in the owner digit: with the owner at 4, ticking gives 6 and the
            // display changes from 4xx to 6xx.
            writeOwner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rw.setText("w");
                        Owner += 2;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        rw.setText("-");
                        if (Owner != 0) {
                            Owner -= 2;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });

            // Group write is worth 2; unticking it from 6 leaves 4.
            writeGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rwxrw.setText("w");
                        Group += 2;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        rwxrw.setText("-");
                        if (Group != 0) {
                            Group -= 2;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });

            // Others' write is worth 2 and shows in the rwxrwxrw view.
            writeOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rwxrwxrw.setText("w");
                        Others += 2;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        rwxrwxrw.setText("-");
                        if (Others != 0) {
                            Others -= 2;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });

            // Execute is worth 1 in the owner digit: 6 becomes 7 when ticked, and 7 becomes 6 when
            // unticked.
            executeOwner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rwx.setText("x");
                        Owner += 1;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        rwx.setText("-");
                        if (Owner != 0) {
                            Owner -= 1;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });

            // Group execute is worth 1; together with read and write it can reach 7.
            executeGroup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rwxrwx.setText("x");
                        Group += 1;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        rwxrwx.setText("-");
                        if (Group != 0) {
                            Group -= 1;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });

            // Others' execute is worth 1 and updates the last of the three digits shown.
            executeOthers.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        rwxrwxrwx.setText("x");
                        Others += 1;
                        permissionsNumbers.setText("" + Owner + Group + Others);
                    } else {
                        rwxrwxrwx.setText("-");
                        if (Others != 0) {
                            Others -= 1;
                            permissionsNumbers.setText("" + Owner + Group + Others);
                        }
                    }
                }
            });
        }
    }
}
