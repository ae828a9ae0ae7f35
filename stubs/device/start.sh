#!/bin/bash
# Start command: builds the app, starts the backend stand-in on a free port and the app under
# Robolectric from its launcher activity (the phone stand-in, DeviceShell), then reads commands
# on standard input and prints the screen after each.
# Usage: stubs/device/start.sh [--version X] [--version-limit Y] [--deny]
#   --version / --version-limit   what the backend stand-in reports as the current / lowest version
#   --deny                        start with the phone's permissions not granted
set -e
ROOT=$(cd "$(dirname "$0")/../.." && pwd)
cd "$ROOT"
PROPS=()
while [ $# -gt 0 ]; do
  case "$1" in
    --version) PROPS+=("-Ddevice.version=$2"); shift 2 ;;
    --version-limit) PROPS+=("-Ddevice.versionLimit=$2"); shift 2 ;;
    --deny) PROPS+=("-Ddevice.deny=true"); shift ;;
    *) echo "unknown option: $1 (--version X, --version-limit Y, --deny)" >&2; exit 2 ;;
  esac
done
# Build output goes to stderr, so standard output is the session's transcript.
mvn -B -q -DskipTests test-compile >&2 </dev/null
mvn -B -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/device-cp.txt >&2 </dev/null
# Umeng push's classes carry stack map frames Java 17's verifier rejects (VerifyError in
# PushAgent.disable); remote (non-boot) class verification is turned off as for old Android jars.
exec java -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote -Ddevice.shell=true -Drobolectric.usePreinstrumentedJars=false "${PROPS[@]}" \
  -cp "target/test-classes:target/classes:$(cat target/device-cp.txt)" \
  org.junit.runner.JUnitCore com.quatetix.stub.device.DeviceShell
