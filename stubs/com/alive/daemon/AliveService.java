// Stand-in for the private keep-alive daemon SDK's AliveService (com.alive.daemon): the base class of
// the app's long-running service. A plain Service.
package com.alive.daemon;

import android.app.Service;

public abstract class AliveService extends Service {
}
