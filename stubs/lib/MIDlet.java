// Stand-in for the runtime library the dual-screen wrapper was built against: its MIDlet is the
// phone's own javax.microedition MIDlet.
package lib;

public abstract class MIDlet extends javax.microedition.midlet.MIDlet
{
}
