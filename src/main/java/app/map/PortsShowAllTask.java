package app.map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Scanner;

import app.render.CompatHelper;
import net.lanrarel.MainActivity;
import net.lanrarel.R;

// Coroutine body that switches the ports list to show all entries
public final class PortsShowAllTask extends SuspendLambda implements Function2<Object, Object, Object> {

    public final PortsFragment owner;

    public PortsShowAllTask(final PortsFragment owner, final Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    /**
     * Each run gets a fresh task bound to the given continuation, sharing the same owner.
     */
    @Override
    public final Continuation create(final Object instance, final Continuation continuation) {
        return new PortsShowAllTask(this.owner, continuation);
    }

    /**
     * Builds a fresh task and runs invokeSuspend on it directly, returning the same Unit value
     * that invokeSuspend returns.
     */
    @Override
    public final Object invoke(final Object p1, final Object p2) {
        final PortsShowAllTask continuation = (PortsShowAllTask)this.create((CoroutineScope)p1, (Continuation)p2);
        final Unit instance = Unit.INSTANCE;
        continuation.invokeSuspend(instance);
        return instance;
    }

    /**
     * Loads the ports shipped with the app, then sets the flag.
     */
    @Override
    public final Object invokeSuspend(final Object result) {
        // res/raw/ports.txt, a port a line: locode|country code|name|alternative name|lat|lon|size|port id.
        // The ports feed the port search; their names by id are the vessels' previous ports.
        final MainActivity activity = CompatHelper.getMainActivity();
        VesselData.vesselList.clear();
        final Scanner lines = new Scanner(activity.getResources().openRawResource(R.raw.ports), "UTF-8");
        while (lines.hasNextLine()) {
            final String[] fields = lines.nextLine().split("\\|", -1);
            VesselData.vesselList.add(new VesselData(fields[0], Integer.parseInt(fields[1]), fields[2], fields[3].isEmpty() ? null : fields[3],
                    Float.parseFloat(fields[4]), Float.parseFloat(fields[5]), ShipSize.valueOf(fields[6])));
            final NamedItem port = new NamedItem();
            port.name = fields[2];
            activity.portsMap.put(Integer.valueOf(fields[7]), port);
        }
        lines.close();
        this.owner.setShowAll(true);
        return Unit.INSTANCE;
    }
}
