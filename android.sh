# What Maven lacks: unpack the AARs, link the resources with aapt, compile Capacitor and the R classes.
set -e
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
for a in aar/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d classes
  p=$p:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
find aar -path '*/res/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/' {} +
mkdir -p pub/values gen
awk 'BEGIN { print "<resources>" } /class/ { t = $5 } /int/ { sub(";", "", $6); if (t == "style") gsub("_", ".", $4); print "<public type=\"" t "\" name=\"" $4 "\" id=\"" $6 "\"/>" } END { print "</resources>" }' ../src/main/java/com/ralleno/herbier/R.java > pub/values/public.xml
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res -S pub -S $cap/res $(printf -- '-S %s ' aar/*/res) -A ../src/main/assets -A $cap/assets -I $1 -F app.apk --auto-add-overlay --custom-package com.getcapacitor.android --extra-packages ${p#:}
javac -nowarn -d classes -cp "$1:classes:aar/*" $(find gen $cap/java -name '*.java')
