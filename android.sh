# What Maven lacks: unpack the AARs, link the resources with aapt, compile Capacitor and the R classes.
set -e
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
for a in dependency/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
find dependency -path '*/res/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
mkdir -p pub/values gen
awk 'BEGIN { print "<resources>" } /class/ { t = $5 } /int/ { sub(";", "", $6); if (t == "style") gsub("_", ".", $4); print "<public type=\"" t "\" name=\"" $4 "\" id=\"" $6 "\"/>" } END { print "</resources>" }' ../src/main/java/com/ralleno/herbier/R.java > pub/values/public.xml
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res -S pub -S $cap/res $(printf -- '-S %s ' dependency/*/res) -A ../src/main/assets -A $cap/assets -I dependency/android-all-*.jar -F app.apk --auto-add-overlay --custom-package com.getcapacitor.android --extra-packages ${p#:}
javac -d classes -cp "classes:dependency/*" $(find gen $cap/java -name '*.java')
