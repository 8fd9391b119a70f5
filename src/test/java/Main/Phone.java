/*
 * Runs the game inside JUnit. For each test it boots MicroEmulator headless on a resizable 240 by
 * 320 device, with the compiled game classes and test classes on its path. It then builds the test
 * object through the MIDlet's own class loader, so the test's Main classes are the running game's
 * classes with their live statics. Test methods are called by reflection on that object.
 */
package Main;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.microedition.midlet.MIDlet;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.classloader.MIDletClassLoader;

// Runs each test in a fresh GameMID that MicroEmulator starts headless, with the test class as the MIDlet's class loader has it
public class Phone extends BlockJUnit4ClassRunner {

    // the emulator's own classes that the tests reach, shared with the phone rather than copied into the MIDlet
    private static final String[] SHARED = {"org.microemu.MIDletBridge", "org.microemu.MIDletAccess", "org.microemu.DisplayAccess",
        "org.microemu.device.DeviceFactory", "org.microemu.device.Device", "org.microemu.device.DeviceDisplay",
        "org.microemu.device.j2se.J2SEDeviceDisplay", "org.microemu.device.impl.Rectangle"};

    public Phone(Class k) throws InitializationError {
        super(k);
    }

    protected Object createTest() throws Exception {
        MIDlet old = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--resizableDevice", "240", "320", "--appclasspath",
                new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/test-classes").getAbsolutePath(),
                "Main.GameMID"});
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // Comparing with the MIDlet from before catches a start that left the previous test's
        // MIDlet current.
        if (midlet == null || midlet == old) throw new IllegalStateException("the MIDlet did not start");
        MIDletClassLoader loader = (MIDletClassLoader) midlet.getClass().getClassLoader();
        // disableClassPreporcessing runs for each SHARED name before the test class is loaded
        // through this loader.
        for (int i = 0; i < SHARED.length; i++) loader.disableClassPreporcessing(SHARED[i]);
        // The returned object's class is a second copy, not the class JUnit holds, so JUnit cannot
        // call its methods directly.
        return loader.loadClass(getTestClass().getName()).newInstance();
    }

    protected Statement methodInvoker(final FrameworkMethod method, final Object test) {
        return new Statement() {
            public void evaluate() throws Throwable {
                try {
                    // The method is looked up by name on the loaded copy, because the
                    // FrameworkMethod belongs to JUnit's copy of the class.
                    test.getClass().getMethod(method.getName()).invoke(test);
                } catch (InvocationTargetException e) {
                    // Unwrapping lets JUnit report the test's own assertion failure instead of the
                    // reflection wrapper.
                    throw e.getCause();
                }
            }
        };
    }
}
